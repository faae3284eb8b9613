package unnamed;

/**
 * Callbacks of a text sticker (StickerView) being edited.
 */
public final class StickerEvents {

	public interface Listener {
		public void onStickerEditRequested(int stickerID);
		public void onStickerDeleted(int stickerID);
		public void onStickerChanged(int stickerID);
	}

	private StickerEvents() {
	}
}
