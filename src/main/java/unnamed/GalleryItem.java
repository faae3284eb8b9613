/*
 * Holds one gallery entry: its path, a duration string left at "0" by the two-argument
 * constructor, and a selected flag read through isSelected.
 */
package unnamed;

public class GalleryItem {

	public String path = null;
	public String duration = "0" ; 
	boolean selected;


	public GalleryItem(String path, String duration, boolean selected)
	{
		this.path = path;
		this.selected = selected;
		this.duration = duration;
	}
	public GalleryItem(String path, boolean selected)
	{
		this.path = path;
		this.selected = selected;
	}
	public boolean isSelected() {
		return selected;
	}
	

}
