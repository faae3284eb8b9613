/*
 * Evaluates one fixed straight-line boolean circuit over integer words held in a shared
 * CipherState, using only XOR, AND, OR and AND-NOT. Every operator works bit by bit, so bit k of
 * each result depends only on bit k of its operands, and each bit position runs as an independent
 * lane. BitslicedSbox keeps the state it was built with and, when substitute is called through
 * BlockTransform, reads, overwrites and XOR-accumulates that state's slice fields in one fixed
 * order. Fields double as scratch registers, so each statement sees whatever was last written
 * above it, and reordering statements changes the results.
 */
package unnamed;

/**
 * Holds nothing of its own beyond the CipherState reference. Every effect of substitute lands in
 * that shared object, so any other holder of the same CipherState sees the updated slices as soon
 * as the call returns.
 */
final class BitslicedSbox implements BlockTransform {
    /**
     * Set once by the constructor and only read afterwards. The object it points to is mutated
     * field by field during substitute, never replaced.
     */
    private CipherState state;

    /**
     * Stores the reference without copying the object, so this transform and the caller share one
     * CipherState. A null argument is accepted here and only fails, with a NullPointerException,
     * at the first field access in substitute.
     */
    BitslicedSbox ( CipherState state ) {
        this.state = state;
    }

    // Runs the bitsliced boolean circuit over the shared state words; both arrays are unused here.
    @Override
    public final void substitute (
            final byte[] input,
            final byte[] output
    ) {
        // The state must already hold the circuit's input words before this call. The first three
        // statements fold slice120 ^ slice160 ^ slice25 into slice148, using slice160 only as
        // scratch. slice160 is overwritten again a few statements down, so slice148 is the only
        // field that keeps this value.
        this.state.slice160 = this.state.slice120 ^ this.state.slice160;

        this.state.slice160 = this.state.slice160 ^ this.state.slice25;

        this.state.slice148 = this.state.slice160 ^ this.state.slice148;

        // slice121 becomes slice150 ^ (slice25 & slice121). This must run before slice150 is
        // reassigned just below, because it needs slice150's incoming value. The result is read
        // again when slice73 and slice126 are built.
        this.state.slice121 = this.state.slice25 & this.state.slice121;

        this.state.slice121 = this.state.slice150 ^ this.state.slice121;

        // From here slice150 holds slice1 ^ slice55, and slice160 holds that value XORed with
        // slice39. Later steps that name either field read these derived values, not the incoming
        // ones.
        this.state.slice150 = this.state.slice1 ^ this.state.slice55;

        this.state.slice160 = this.state.slice150 ^ this.state.slice39;

        // (slice39 | slice150) ^ slice150 reduces to slice39 & ~slice150. In a lane with slice39 =
        // 1 and slice150 = 0 it gives (1|0)^0 = 1; with slice150 = 1 it gives 1^1 = 0. The result
        // is folded into slice73.
        this.state.slice120 = this.state.slice39 | this.state.slice150;

        this.state.slice120 = this.state.slice150 ^ this.state.slice120;

        this.state.slice73 = this.state.slice120 ^ this.state.slice73;

        // Recomputes slice39 | slice150 because slice120 was just consumed. The masked value,
        // XORed with slice155, is accumulated into slice145, which keeps it until slice157 is
        // built much later.
        this.state.slice120 = this.state.slice39 | this.state.slice150;

        this.state.slice120 = this.state.slice120 & ~this.state.slice63;

        this.state.slice120 = this.state.slice155 ^ this.state.slice120;

        this.state.slice145 = this.state.slice120 ^ this.state.slice145;

        // Builds slice120 as a nested chain: slice1 & ~slice39, XOR slice55, OR slice63, XOR
        // slice138, OR slice47, XOR slice73. The slice73 used at the end is the one just updated
        // by accumulation, so moving this chain earlier would change it. slice138 is read here
        // before it is reassigned.
        this.state.slice120 = this.state.slice1 & ~this.state.slice39;

        this.state.slice120 = this.state.slice55 ^ this.state.slice120;

        this.state.slice120 = this.state.slice63 | this.state.slice120;

        this.state.slice120 = this.state.slice138 ^ this.state.slice120;

        this.state.slice120 = this.state.slice47 | this.state.slice120;

        this.state.slice120 = this.state.slice73 ^ this.state.slice120;

        // slice73 is now reused as scratch: slice121 ^ (slice63 & ~(slice147 ^ ((slice1 ^ slice17)
        // & slice25))). slice147 and slice17 are read with their incoming values. slice147 is
        // overwritten soon after, and slice17 is updated only near the end.
        this.state.slice73 = this.state.slice1 ^ this.state.slice17;

        this.state.slice73 = this.state.slice73 & this.state.slice25;

        this.state.slice73 = this.state.slice147 ^ this.state.slice73;

        this.state.slice73 = this.state.slice63 & ~this.state.slice73;

        this.state.slice73 = this.state.slice121 ^ this.state.slice73;

        // The new slice73 is folded into slice99, and that result straight into slice26, so
        // slice26 picks up two layers of accumulation. slice99 and slice73 are then recycled at
        // once as products of slice26 and slice42.
        this.state.slice99 = this.state.slice73 ^ this.state.slice99;

        this.state.slice26 = this.state.slice99 ^ this.state.slice26;

        this.state.slice99 = this.state.slice26 & ~this.state.slice42;

        this.state.slice73 = this.state.slice42 | this.state.slice26;

        // slice147 is reassigned to slice55 & slice1 only after its incoming value went into
        // slice73. From here every read of slice147 sees this product until it is rebuilt.
        this.state.slice147 = this.state.slice55 & this.state.slice1;

        // slice138 becomes (slice141 ^ (slice147 & slice63)) & ~slice47. It is a partial term that
        // is combined with slice150 further down before it feeds slice60.
        this.state.slice138 = this.state.slice147 & this.state.slice63;

        this.state.slice138 = this.state.slice141 ^ this.state.slice138;

        this.state.slice138 = this.state.slice138 & ~this.state.slice47;

        // slice135 accumulates slice147. That result is accumulated into slice70, which is then
        // widened with OR slice47. slice135 is rebuilt from scratch afterwards, so only slice70
        // carries this value forward.
        this.state.slice135 = this.state.slice147 ^ this.state.slice135;

        this.state.slice70 = this.state.slice135 ^ this.state.slice70;

        this.state.slice70 = this.state.slice47 | this.state.slice70;

        // slice135 = slice160 ^ (slice63 | (slice150 ^ (slice147 & ~slice39))). Here slice160 is
        // slice1 ^ slice55 ^ slice39 from the top of the method.
        this.state.slice135 = this.state.slice147 & ~this.state.slice39;

        this.state.slice135 = this.state.slice150 ^ this.state.slice135;

        this.state.slice135 = this.state.slice63 | this.state.slice135;

        this.state.slice135 = this.state.slice160 ^ this.state.slice135;

        // slice85 = slice72 ^ ((slice135 ^ slice85) | slice31), and slice58 then accumulates it.
        // slice72 has to be read here, before it is reassigned a few statements below.
        this.state.slice85 = this.state.slice135 ^ this.state.slice85;

        this.state.slice85 = this.state.slice85 | this.state.slice31;

        this.state.slice85 = this.state.slice72 ^ this.state.slice85;

        this.state.slice58 = this.state.slice85 ^ this.state.slice58;

        // Once slice58 is updated, slice85 and slice72 are recycled as slice42 & ~slice58 and
        // slice26 & ~slice58.
        this.state.slice85 = this.state.slice42 & ~this.state.slice58;

        this.state.slice72 = this.state.slice26 & ~this.state.slice58;

        this.state.slice135 = this.state.slice39 | this.state.slice147;

        this.state.slice135 = this.state.slice91 ^ this.state.slice135;

        // slice147 ^ (slice147 & ~slice39) reduces to slice147 & slice39. With slice147 = 1 and
        // slice39 = 0 it is 1 ^ 1 = 0; with slice39 = 1 it is 1 ^ 0 = 1. slice91 keeps this for
        // the slice150 term and for slice157 later.
        this.state.slice91 = this.state.slice147 & ~this.state.slice39;

        this.state.slice91 = this.state.slice147 ^ this.state.slice91;

        this.state.slice150 = this.state.slice91 & ~this.state.slice63;

        this.state.slice150 = this.state.slice89 ^ this.state.slice150;

        // slice138 = slice120 ^ ((slice150 ^ slice138) | slice31) is folded into slice60. slice60
        // must be updated first, because every term in the block below is built from the new
        // slice60.
        this.state.slice138 = this.state.slice150 ^ this.state.slice138;

        this.state.slice138 = this.state.slice138 | this.state.slice31;

        this.state.slice138 = this.state.slice120 ^ this.state.slice138;

        this.state.slice60 = this.state.slice138 ^ this.state.slice60;

        // Starts a run of terms over slice6, slice60, slice14 and slice38. Many fields written
        // here, such as slice89, slice150, slice155, slice141, slice132, slice97, slice108,
        // slice110, slice92, slice138 and slice66, hold partial results that are finished only
        // later, once slice30 is known.
        this.state.slice138 = this.state.slice6 & this.state.slice60;

        this.state.slice120 = this.state.slice6 & ~this.state.slice60;

        this.state.slice120 = this.state.slice120 & this.state.slice14;

        this.state.slice120 = this.state.slice60 ^ this.state.slice120;

        this.state.slice111 = this.state.slice60 ^ this.state.slice111;

        // slice89 and slice150 both receive slice6 & (slice60 & ~slice38). slice89 keeps that
        // product for the slice30 step below. slice150 goes on to be XORed with slice60,
        // accumulated into slice161 and masked by ~slice14.
        this.state.slice150 = this.state.slice60 & ~this.state.slice38;

        this.state.slice89 = this.state.slice6 & this.state.slice150;

        this.state.slice150 = this.state.slice6 & this.state.slice150;

        this.state.slice150 = this.state.slice60 ^ this.state.slice150;

        this.state.slice161 = this.state.slice150 ^ this.state.slice161;

        this.state.slice150 = this.state.slice150 & ~this.state.slice14;

        this.state.slice150 = this.state.slice60 ^ this.state.slice150;

        // (slice6 & x) ^ x reduces to x & ~slice6, so slice155 ends as slice38 & ~slice60 &
        // ~slice6 & ~slice14. slice141 is then reused for slice111 ^ (slice14 & ~(slice6 &
        // slice141)), where slice111 is the value just accumulated from slice60. slice111 is
        // reassigned only after that read.
        this.state.slice141 = this.state.slice38 & ~this.state.slice60;

        this.state.slice155 = this.state.slice6 & this.state.slice141;

        this.state.slice155 = this.state.slice141 ^ this.state.slice155;

        this.state.slice155 = this.state.slice155 & ~this.state.slice14;

        this.state.slice141 = this.state.slice6 & this.state.slice141;

        this.state.slice141 = this.state.slice14 & ~this.state.slice141;

        this.state.slice141 = this.state.slice111 ^ this.state.slice141;

        // slice111 now holds slice38 | slice60. It seeds slice106, slice138 and slice132 before
        // being replaced by slice38 & slice60 a few statements on.
        this.state.slice111 = this.state.slice38 | this.state.slice60;

        this.state.slice106 = this.state.slice6 & ~this.state.slice111;

        this.state.slice138 = this.state.slice111 ^ this.state.slice138;

        this.state.slice138 = this.state.slice14 & ~this.state.slice138;

        // slice111 & ~slice60 reduces to slice38 & ~slice60. slice132 then becomes slice111 ^
        // (slice6 & ~that term).
        this.state.slice132 = this.state.slice111 & ~this.state.slice60;

        this.state.slice132 = this.state.slice6 & ~this.state.slice132;

        this.state.slice132 = this.state.slice111 ^ this.state.slice132;

        // slice111 = slice38 & slice60 stays unchanged until it is masked with ~slice30 far below.
        // The slice97, slice108, slice92 and slice136 terms that read it in between all see this
        // product.
        this.state.slice111 = this.state.slice38 & this.state.slice60;

        this.state.slice97 = this.state.slice111 ^ this.state.slice6;

        this.state.slice97 = this.state.slice14 | this.state.slice97;

        // slice108 starts as slice60 & ~slice111, which, with slice111 = slice38 & slice60, equals
        // slice60 & ~slice38. slice110 and slice66 are split off it before slice108 itself is
        // reworked.
        this.state.slice108 = this.state.slice60 & ~this.state.slice111;

        this.state.slice110 = this.state.slice6 & ~this.state.slice108;

        this.state.slice66 = this.state.slice110 & this.state.slice14;

        this.state.slice110 = this.state.slice14 | this.state.slice110;

        this.state.slice110 = this.state.slice159 ^ this.state.slice110;

        this.state.slice108 = this.state.slice6 & ~this.state.slice108;

        this.state.slice108 = this.state.slice111 ^ this.state.slice108;

        this.state.slice97 = this.state.slice108 ^ this.state.slice97;

        // slice92 accumulates slice111, is masked by slice14 and then XORed with slice159.
        // slice159 is read here with its incoming value and is reassigned only in the next
        // statement.
        this.state.slice92 = this.state.slice111 ^ this.state.slice92;

        this.state.slice92 = this.state.slice14 & this.state.slice92;

        this.state.slice92 = this.state.slice159 ^ this.state.slice92;

        // slice159 is recycled as slice38 ^ slice60. It is used for slice136, then XORed with
        // slice6 before being added into slice66.
        this.state.slice159 = this.state.slice38 ^ this.state.slice60;

        this.state.slice136 = this.state.slice6 & ~this.state.slice159;

        this.state.slice136 = this.state.slice111 ^ this.state.slice136;

        this.state.slice138 = this.state.slice136 ^ this.state.slice138;

        this.state.slice159 = this.state.slice159 ^ this.state.slice6;

        this.state.slice66 = this.state.slice159 ^ this.state.slice66;

        // slice157 = slice145 ^ ((slice109 ^ (slice47 | (slice91 ^ slice157))) & ~slice31), folded
        // into slice10. slice109 is read with its incoming value and is overwritten later as a
        // slice9 term.
        this.state.slice157 = this.state.slice91 ^ this.state.slice157;

        this.state.slice157 = this.state.slice47 | this.state.slice157;

        this.state.slice157 = this.state.slice109 ^ this.state.slice157;

        this.state.slice157 = this.state.slice157 & ~this.state.slice31;

        this.state.slice157 = this.state.slice145 ^ this.state.slice157;

        this.state.slice10 = this.state.slice157 ^ this.state.slice10;

        // slice147 currently holds slice55 & slice1, so slice55 & ~slice147 equals slice55 &
        // ~slice1. The OR with slice39 and XOR with slice154 give a term that feeds both slice154
        // and the next slice147.
        this.state.slice147 = this.state.slice55 & ~this.state.slice147;

        this.state.slice147 = this.state.slice39 | this.state.slice147;

        this.state.slice147 = this.state.slice154 ^ this.state.slice147;

        // slice154 = slice160 ^ (slice63 & ~slice147) is accumulated into slice64. slice147 is
        // then recomputed with the opposite mask, slice147 & ~slice63, before being XORed with
        // slice135.
        this.state.slice154 = this.state.slice63 & ~this.state.slice147;

        this.state.slice154 = this.state.slice160 ^ this.state.slice154;

        this.state.slice64 = this.state.slice154 ^ this.state.slice64;

        this.state.slice147 = this.state.slice147 & ~this.state.slice63;

        this.state.slice147 = this.state.slice135 ^ this.state.slice147;

        // slice70 = slice64 ^ ((slice147 ^ slice70) & ~slice31) is accumulated into slice8. The
        // updated slice8 drives the products that follow.
        this.state.slice70 = this.state.slice147 ^ this.state.slice70;

        this.state.slice70 = this.state.slice70 & ~this.state.slice31;

        this.state.slice70 = this.state.slice64 ^ this.state.slice70;

        this.state.slice8 = this.state.slice70 ^ this.state.slice8;

        // Repeated products of slice8 and slice32. slice64, slice154 and slice157 all receive
        // slice8 & slice32. slice147 and slice135 both receive that product masked by ~slice24.
        // slice70 and slice145 both receive slice8 & ~slice32. Each copy is later combined with
        // different terms, so each field follows its own path from here.
        this.state.slice70 = this.state.slice8 & ~this.state.slice32;

        this.state.slice64 = this.state.slice8 & this.state.slice32;

        this.state.slice147 = this.state.slice64 & ~this.state.slice24;

        this.state.slice135 = this.state.slice64 & ~this.state.slice24;

        this.state.slice154 = this.state.slice8 & this.state.slice32;

        // slice32 ^ (slice8 & ~slice32) reduces to slice8 | slice32. With slice8 = 1 and slice32 =
        // 0 it gives 0 ^ 1 = 1; with slice32 = 1 it gives 1 ^ 0 = 1; with both 0 it gives 0.
        this.state.slice160 = this.state.slice8 & ~this.state.slice32;

        this.state.slice160 = this.state.slice32 ^ this.state.slice160;

        this.state.slice157 = this.state.slice8 & this.state.slice32;

        this.state.slice145 = this.state.slice8 & ~this.state.slice32;

        // slice109 = slice9 & ~slice1 is read twice: here into slice126 and later into slice67. It
        // must stay unchanged until that second read.
        this.state.slice109 = this.state.slice9 & ~this.state.slice1;

        // slice126 = slice121 ^ ((slice109 ^ slice126) & ~slice63) is accumulated into slice151
        // and then into slice30. The new slice30 completes the partial terms left by the
        // slice6/slice60 block.
        this.state.slice126 = this.state.slice109 ^ this.state.slice126;

        this.state.slice126 = this.state.slice126 & ~this.state.slice63;

        this.state.slice126 = this.state.slice121 ^ this.state.slice126;

        this.state.slice151 = this.state.slice126 ^ this.state.slice151;

        this.state.slice30 = this.state.slice151 ^ this.state.slice30;

        // Each pair completes a term from the slice6/slice60 block: slice89 = slice120 ^ (slice30
        // | slice89), slice132 = slice108 ^ (slice30 | slice132), slice155 = slice97 ^ (slice30 |
        // slice155). They read slice120, slice108 and slice97 before those fields are reused
        // below.
        this.state.slice89 = this.state.slice30 | this.state.slice89;

        this.state.slice89 = this.state.slice120 ^ this.state.slice89;

        this.state.slice132 = this.state.slice30 | this.state.slice132;

        this.state.slice132 = this.state.slice108 ^ this.state.slice132;

        this.state.slice155 = this.state.slice30 | this.state.slice155;

        this.state.slice155 = this.state.slice97 ^ this.state.slice155;

        this.state.slice143 = this.state.slice30 ^ this.state.slice143;

        // Starts a run over slice0, slice30 and slice54. (slice0 | slice30) & ~slice30 reduces to
        // slice0 & ~slice30, which is the value slice108 ends with.
        this.state.slice97 = this.state.slice0 | this.state.slice30;

        this.state.slice108 = this.state.slice97 & ~this.state.slice30;

        this.state.slice120 = this.state.slice54 & ~this.state.slice108;

        this.state.slice120 = this.state.slice0 ^ this.state.slice120;

        // slice97 ^ (slice54 & ~slice97) reduces to slice97 | slice54, that is slice0 | slice30 |
        // slice54.
        this.state.slice151 = this.state.slice54 & ~this.state.slice97;

        this.state.slice151 = this.state.slice97 ^ this.state.slice151;

        this.state.slice126 = this.state.slice54 & ~this.state.slice97;

        // slice121 is recycled as slice0 & slice30, because its earlier value was already consumed
        // into slice73 and slice126. slice54 & slice121 is then written to slice91, slice159 and
        // slice136, and each copy is combined differently.
        this.state.slice121 = this.state.slice0 & this.state.slice30;

        this.state.slice91 = this.state.slice54 & this.state.slice121;

        this.state.slice91 = this.state.slice0 ^ this.state.slice91;

        this.state.slice159 = this.state.slice54 & this.state.slice121;

        this.state.slice136 = this.state.slice54 & this.state.slice121;

        this.state.slice136 = this.state.slice30 ^ this.state.slice136;

        // slice81 = slice0 & ~slice30 feeds slice126, slice77 and the products after it. slice54 &
        // slice81 is written to five fields (slice119, slice87, slice96, slice163, slice81), each
        // later combined with different terms. slice81 itself is replaced last.
        this.state.slice81 = this.state.slice0 & ~this.state.slice30;

        this.state.slice126 = this.state.slice81 ^ this.state.slice126;

        this.state.slice119 = this.state.slice54 & this.state.slice81;

        this.state.slice77 = this.state.slice81 ^ this.state.slice54;

        this.state.slice87 = this.state.slice54 & this.state.slice81;

        this.state.slice87 = this.state.slice30 ^ this.state.slice87;

        this.state.slice96 = this.state.slice54 & this.state.slice81;

        this.state.slice163 = this.state.slice54 & this.state.slice81;

        this.state.slice163 = this.state.slice121 ^ this.state.slice163;

        this.state.slice81 = this.state.slice54 & this.state.slice81;

        // slice111 still holds slice38 & slice60, and slice106 still holds slice6 & ~(slice38 |
        // slice60). This combination must come before slice106 is reused in the next pair of
        // statements.
        this.state.slice111 = this.state.slice111 & ~this.state.slice30;

        this.state.slice111 = this.state.slice106 ^ this.state.slice111;

        this.state.slice106 = this.state.slice54 & this.state.slice30;

        this.state.slice106 = this.state.slice121 ^ this.state.slice106;

        // slice164 = slice30 & ~slice0 is folded into slice119 and then narrowed to slice54 &
        // slice164. slice164 is XORed again with slice66 a few statements down.
        this.state.slice164 = this.state.slice30 & ~this.state.slice0;

        this.state.slice119 = this.state.slice164 ^ this.state.slice119;

        this.state.slice164 = this.state.slice54 & this.state.slice164;

        // slice138 (slice136 ^ slice138 from the earlier block) and slice141 (the slice111/slice14
        // term) are combined with slice30 here. Only then is slice141 reused for slice0 ^ (slice54
        // & slice30).
        this.state.slice138 = this.state.slice30 | this.state.slice138;

        this.state.slice138 = this.state.slice141 ^ this.state.slice138;

        this.state.slice141 = this.state.slice54 & this.state.slice30;

        this.state.slice141 = this.state.slice0 ^ this.state.slice141;

        // slice161 and slice110 are finished by masking with ~slice30 and XORing with slice92 and
        // slice66. Both of those are read here, before the reassignments that follow.
        this.state.slice161 = this.state.slice161 & ~this.state.slice30;

        this.state.slice161 = this.state.slice92 ^ this.state.slice161;

        this.state.slice110 = this.state.slice110 & ~this.state.slice30;

        this.state.slice110 = this.state.slice66 ^ this.state.slice110;

        // slice66 is recycled as slice0 ^ slice30. It feeds slice92, slice164 and slice96, and is
        // then rebuilt as slice0 ^ (slice54 & ~slice66).
        this.state.slice66 = this.state.slice0 ^ this.state.slice30;

        this.state.slice92 = this.state.slice54 & ~this.state.slice66;

        this.state.slice164 = this.state.slice66 ^ this.state.slice164;

        this.state.slice96 = this.state.slice66 ^ this.state.slice96;

        this.state.slice66 = this.state.slice54 & ~this.state.slice66;

        this.state.slice66 = this.state.slice0 ^ this.state.slice66;

        // slice150, the slice60/slice14 term from the earlier block, is masked with ~slice30 and
        // XORed with slice83.
        this.state.slice150 = this.state.slice150 & ~this.state.slice30;

        this.state.slice150 = this.state.slice83 ^ this.state.slice150;

        // slice109, still slice9 & ~slice1, is accumulated into slice67, then into slice122, then
        // combined into slice95 and slice40. slice13 is read before its reassignment just below.
        this.state.slice67 = this.state.slice109 ^ this.state.slice67;

        this.state.slice122 = this.state.slice67 ^ this.state.slice122;

        this.state.slice95 = this.state.slice122 ^ this.state.slice95;

        this.state.slice95 = this.state.slice33 & ~this.state.slice95;

        this.state.slice95 = this.state.slice13 ^ this.state.slice95;

        this.state.slice40 = this.state.slice95 ^ this.state.slice40;

        // slice95 and slice13 both become slice24 & ~slice40, and slice122 and slice67 both become
        // slice40 | slice24. These copies are consumed in the slice2 block much later.
        this.state.slice95 = this.state.slice24 & ~this.state.slice40;

        this.state.slice13 = this.state.slice24 & ~this.state.slice40;

        this.state.slice122 = this.state.slice40 | this.state.slice24;

        this.state.slice67 = this.state.slice40 | this.state.slice24;

        // (slice17 | slice1) ^ slice1 reduces to slice17 & ~slice1. The chain then masks with
        // slice25, XORs slice156, accumulates into slice90, masks with slice33 and XORs slice148,
        // the value from the first statements, before being accumulated into slice12.
        this.state.slice109 = this.state.slice17 | this.state.slice1;

        this.state.slice109 = this.state.slice1 ^ this.state.slice109;

        this.state.slice109 = this.state.slice109 & this.state.slice25;

        this.state.slice109 = this.state.slice156 ^ this.state.slice109;

        this.state.slice90 = this.state.slice109 ^ this.state.slice90;

        this.state.slice90 = this.state.slice33 & ~this.state.slice90;

        this.state.slice90 = this.state.slice148 ^ this.state.slice90;

        this.state.slice12 = this.state.slice90 ^ this.state.slice12;

        // slice104 = slice139 ^ (slice104 & ~slice2), then slice80 = slice124 ^ (slice56 |
        // (slice104 ^ slice80)) is accumulated into slice37. slice2 is read with its incoming
        // value and is updated only in the later slice2 block.
        this.state.slice104 = this.state.slice104 & ~this.state.slice2;

        this.state.slice104 = this.state.slice139 ^ this.state.slice104;

        this.state.slice80 = this.state.slice104 ^ this.state.slice80;

        this.state.slice80 = this.state.slice56 | this.state.slice80;

        this.state.slice80 = this.state.slice124 ^ this.state.slice80;

        this.state.slice37 = this.state.slice80 ^ this.state.slice37;

        // With slice37 updated, a long run of terms selects with it. Each takes slice37 & field or
        // slice37 & ~field, XORs a second field, and sometimes ORs or masks with slice61 or
        // slice130. In a lane where slice37 = 0 both selections are 0, so the XOR passes the
        // second field through unchanged.
        this.state.slice68 = this.state.slice37 & this.state.slice68;

        this.state.slice68 = this.state.slice18 ^ this.state.slice68;

        this.state.slice68 = this.state.slice68 | this.state.slice61;

        // slice18 is reassigned here after its incoming value was read into slice68. slice75 is
        // read here, and later the same product slice37 & slice75 is used when slice75 itself is
        // rebuilt.
        this.state.slice18 = this.state.slice37 & this.state.slice75;

        this.state.slice18 = this.state.slice65 ^ this.state.slice18;

        this.state.slice18 = this.state.slice130 | this.state.slice18;

        this.state.slice140 = this.state.slice37 & this.state.slice140;

        this.state.slice140 = this.state.slice94 ^ this.state.slice140;

        this.state.slice78 = this.state.slice37 & ~this.state.slice78;

        this.state.slice78 = this.state.slice128 ^ this.state.slice78;

        this.state.slice74 = this.state.slice37 & this.state.slice74;

        this.state.slice74 = this.state.slice76 ^ this.state.slice74;

        this.state.slice74 = this.state.slice74 | this.state.slice61;

        // slice76 = slice79 ^ (slice37 & ~slice118) is folded into slice18. slice118 keeps its
        // incoming value until it is rebuilt from the same product, slice37 & ~slice118, further
        // down.
        this.state.slice76 = this.state.slice37 & ~this.state.slice118;

        this.state.slice76 = this.state.slice79 ^ this.state.slice76;

        this.state.slice18 = this.state.slice76 ^ this.state.slice18;

        this.state.slice75 = this.state.slice37 & this.state.slice75;

        this.state.slice75 = this.state.slice144 ^ this.state.slice75;

        this.state.slice75 = this.state.slice130 | this.state.slice75;

        this.state.slice125 = this.state.slice37 & this.state.slice125;

        this.state.slice125 = this.state.slice71 ^ this.state.slice125;

        this.state.slice125 = this.state.slice125 & ~this.state.slice61;

        this.state.slice84 = this.state.slice37 & ~this.state.slice84;

        this.state.slice84 = this.state.slice69 ^ this.state.slice84;

        // slice68 = slice84 ^ slice68 is accumulated into slice16. slice16 then drives the run
        // over slice8, slice32, slice16, slice24 and slice0 that follows.
        this.state.slice68 = this.state.slice84 ^ this.state.slice68;

        this.state.slice16 = this.state.slice68 ^ this.state.slice16;

        // slice157, which holds slice8 & slice32, gains slice68 = slice32 & slice16 and is ORed
        // with slice24. slice84 becomes slice68 ^ (slice8 & ~(slice32 & ~slice68)), where slice32
        // & ~slice68 equals slice32 & ~slice16.
        this.state.slice68 = this.state.slice32 & this.state.slice16;

        this.state.slice157 = this.state.slice68 ^ this.state.slice157;

        this.state.slice157 = this.state.slice24 | this.state.slice157;

        this.state.slice84 = this.state.slice32 & ~this.state.slice68;

        this.state.slice84 = this.state.slice8 & ~this.state.slice84;

        this.state.slice84 = this.state.slice68 ^ this.state.slice84;

        this.state.slice69 = this.state.slice8 & this.state.slice68;

        // slice160 is slice8 | slice32 at this point, so slice144 = (slice8 | slice32) ^ (slice8 &
        // slice16 & ~slice24). slice71 is then widened with OR slice24.
        this.state.slice71 = this.state.slice8 & this.state.slice16;

        this.state.slice144 = this.state.slice71 & ~this.state.slice24;

        this.state.slice144 = this.state.slice160 ^ this.state.slice144;

        this.state.slice71 = this.state.slice24 | this.state.slice71;

        // slice135 holds slice8 & slice32 & ~slice24 from the product group. It gains slice76 =
        // (slice32 & ~slice16) ^ slice8 and is masked with ~slice0.
        this.state.slice76 = this.state.slice32 & ~this.state.slice16;

        this.state.slice76 = this.state.slice76 ^ this.state.slice8;

        this.state.slice135 = this.state.slice76 ^ this.state.slice135;

        this.state.slice135 = this.state.slice135 & ~this.state.slice0;

        // slice79 = slice16 & ~slice32 is reused for slice128, slice154 and slice144. Each of
        // those reads must happen before slice79 is ORed with slice24.
        this.state.slice79 = this.state.slice16 & ~this.state.slice32;

        this.state.slice128 = this.state.slice8 & this.state.slice79;

        this.state.slice128 = this.state.slice68 ^ this.state.slice128;

        this.state.slice128 = this.state.slice24 | this.state.slice128;

        this.state.slice128 = this.state.slice84 ^ this.state.slice128;

        this.state.slice154 = this.state.slice79 ^ this.state.slice154;

        // slice84 is rebuilt after slice128 has consumed its previous value: slice144 ^ ((slice70
        // ^ (slice154 & ~slice24)) & ~slice0), where slice70 is still slice8 & ~slice32.
        this.state.slice84 = this.state.slice154 & ~this.state.slice24;

        this.state.slice84 = this.state.slice70 ^ this.state.slice84;

        this.state.slice84 = this.state.slice84 & ~this.state.slice0;

        this.state.slice84 = this.state.slice144 ^ this.state.slice84;

        // slice154 is masked the other way, slice24 & ~slice154, then XORed with slice70 and ORed
        // with slice0. slice144 is replaced only after slice84 has read it.
        this.state.slice154 = this.state.slice24 & ~this.state.slice154;

        this.state.slice154 = this.state.slice70 ^ this.state.slice154;

        this.state.slice154 = this.state.slice0 | this.state.slice154;

        this.state.slice144 = this.state.slice79 & ~this.state.slice0;

        this.state.slice79 = this.state.slice79 | this.state.slice24;

        // slice68 becomes slice16 | slice32. slice157 gains slice68 ^ slice8, and (slice16 |
        // slice32) & ~slice32 reduces to slice16 & ~slice32 for slice94, which is then folded into
        // slice145 (still slice8 & ~slice32).
        this.state.slice68 = this.state.slice16 | this.state.slice32;

        this.state.slice94 = this.state.slice68 ^ this.state.slice8;

        this.state.slice157 = this.state.slice94 ^ this.state.slice157;

        this.state.slice94 = this.state.slice68 & ~this.state.slice32;

        this.state.slice145 = this.state.slice94 ^ this.state.slice145;

        // slice65 = (slice64 ^ (slice145 | slice24)) & ~slice0, with slice64 still slice8 &
        // slice32. slice145 is then itself ORed with slice24, XORed with slice76 and added into
        // slice154.
        this.state.slice65 = this.state.slice145 | this.state.slice24;

        this.state.slice65 = this.state.slice64 ^ this.state.slice65;

        this.state.slice65 = this.state.slice65 & ~this.state.slice0;

        this.state.slice145 = this.state.slice145 | this.state.slice24;

        this.state.slice145 = this.state.slice76 ^ this.state.slice145;

        this.state.slice154 = this.state.slice145 ^ this.state.slice154;

        // slice68 ^ (slice8 & ~slice68) reduces to slice68 | slice8, that is slice8 | slice16 |
        // slice32. The chain masks it as slice24 & ~x, XORs slice160 (still slice8 | slice32) and
        // adds the result into slice144.
        this.state.slice145 = this.state.slice8 & ~this.state.slice68;

        this.state.slice145 = this.state.slice68 ^ this.state.slice145;

        this.state.slice145 = this.state.slice24 & ~this.state.slice145;

        this.state.slice145 = this.state.slice160 ^ this.state.slice145;

        this.state.slice144 = this.state.slice145 ^ this.state.slice144;

        // slice145 is recycled as slice16 ^ slice32 and feeds slice160, slice71, slice147 and
        // slice69 in turn. slice79 is finished as slice128 ^ ((slice160 ^ slice79) & ~slice0).
        this.state.slice145 = this.state.slice16 ^ this.state.slice32;

        this.state.slice160 = this.state.slice8 & this.state.slice145;

        this.state.slice160 = this.state.slice94 ^ this.state.slice160;

        this.state.slice79 = this.state.slice160 ^ this.state.slice79;

        this.state.slice79 = this.state.slice79 & ~this.state.slice0;

        this.state.slice79 = this.state.slice128 ^ this.state.slice79;

        this.state.slice71 = this.state.slice145 ^ this.state.slice71;

        this.state.slice135 = this.state.slice71 ^ this.state.slice135;

        // slice147 = slice157 ^ (slice0 | (slice145 ^ slice147)), with slice147 still slice8 &
        // slice32 & ~slice24. slice69, here slice8 & slice16 & slice32, becomes slice70 ^ (slice24
        // & (slice145 ^ slice69)) and is added into slice65.
        this.state.slice147 = this.state.slice145 ^ this.state.slice147;

        this.state.slice147 = this.state.slice0 | this.state.slice147;

        this.state.slice147 = this.state.slice157 ^ this.state.slice147;

        this.state.slice69 = this.state.slice145 ^ this.state.slice69;

        this.state.slice69 = this.state.slice24 & this.state.slice69;

        this.state.slice69 = this.state.slice70 ^ this.state.slice69;

        this.state.slice65 = this.state.slice69 ^ this.state.slice65;

        // Resumes the slice37 selections. slice75 gains slice115, and slice118 is rebuilt as
        // slice133 ^ (slice37 & ~slice118), then ORed with slice130.
        this.state.slice115 = this.state.slice37 & this.state.slice115;

        this.state.slice115 = this.state.slice131 ^ this.state.slice115;

        this.state.slice75 = this.state.slice115 ^ this.state.slice75;

        this.state.slice118 = this.state.slice37 & ~this.state.slice118;

        this.state.slice118 = this.state.slice133 ^ this.state.slice118;

        this.state.slice118 = this.state.slice118 | this.state.slice130;

        // slice107 = slice78 ^ ((slice114 ^ (slice37 & ~slice107)) & ~slice61) is accumulated into
        // slice22. slice78 and slice114 are read with their incoming values; both are reused in
        // the slice2 block later.
        this.state.slice107 = this.state.slice37 & ~this.state.slice107;

        this.state.slice107 = this.state.slice114 ^ this.state.slice107;

        this.state.slice107 = this.state.slice107 & ~this.state.slice61;

        this.state.slice107 = this.state.slice78 ^ this.state.slice107;

        this.state.slice22 = this.state.slice107 ^ this.state.slice22;

        // slice22 finishes four terms from the slice6/slice60 and slice30 blocks, each added into
        // a field in place: slice111 into slice29, slice89 into slice33, slice132 into slice51,
        // slice161 into slice55. Earlier reads of slice33 and slice55 saw their incoming values;
        // reads from here on see the updated ones.
        this.state.slice111 = this.state.slice22 & ~this.state.slice111;

        this.state.slice111 = this.state.slice110 ^ this.state.slice111;

        this.state.slice29 = this.state.slice111 ^ this.state.slice29;

        this.state.slice89 = this.state.slice89 & this.state.slice22;

        this.state.slice89 = this.state.slice150 ^ this.state.slice89;

        this.state.slice33 = this.state.slice89 ^ this.state.slice33;

        this.state.slice132 = this.state.slice22 & ~this.state.slice132;

        this.state.slice132 = this.state.slice138 ^ this.state.slice132;

        this.state.slice51 = this.state.slice132 ^ this.state.slice51;

        this.state.slice161 = this.state.slice22 & ~this.state.slice161;

        this.state.slice161 = this.state.slice155 ^ this.state.slice161;

        this.state.slice55 = this.state.slice161 ^ this.state.slice55;

        // slice117 = slice142 ^ (slice37 & ~slice117) is added into slice118. slice117 is then
        // rebuilt as slice75 ^ (slice59 & slice118) and added into slice62, which drives the next
        // run with slice38, slice46 and slice0.
        this.state.slice117 = this.state.slice37 & ~this.state.slice117;

        this.state.slice117 = this.state.slice142 ^ this.state.slice117;

        this.state.slice118 = this.state.slice117 ^ this.state.slice118;

        this.state.slice117 = this.state.slice59 & this.state.slice118;

        this.state.slice117 = this.state.slice75 ^ this.state.slice117;

        this.state.slice62 = this.state.slice117 ^ this.state.slice62;

        // Most of the following groups mask one of the slice30-block terms with slice62, as x &
        // ~slice62 or slice62 | x, XOR another, and select with slice38. slice97, slice135 and
        // slice121 also pass through OR slice46.
        this.state.slice117 = this.state.slice163 & ~this.state.slice62;

        this.state.slice117 = this.state.slice66 ^ this.state.slice117;

        this.state.slice117 = this.state.slice38 & ~this.state.slice117;

        this.state.slice66 = this.state.slice120 & ~this.state.slice62;

        this.state.slice66 = this.state.slice136 ^ this.state.slice66;

        this.state.slice97 = this.state.slice97 & ~this.state.slice62;

        this.state.slice97 = this.state.slice91 ^ this.state.slice97;

        this.state.slice97 = this.state.slice38 & ~this.state.slice97;

        this.state.slice87 = this.state.slice87 & ~this.state.slice62;

        this.state.slice87 = this.state.slice120 ^ this.state.slice87;

        this.state.slice91 = this.state.slice62 & ~this.state.slice119;

        this.state.slice91 = this.state.slice121 ^ this.state.slice91;

        this.state.slice151 = this.state.slice151 & ~this.state.slice62;

        this.state.slice151 = this.state.slice30 ^ this.state.slice151;

        this.state.slice97 = this.state.slice151 ^ this.state.slice97;

        this.state.slice97 = this.state.slice46 | this.state.slice97;

        this.state.slice151 = this.state.slice120 & ~this.state.slice62;

        this.state.slice151 = this.state.slice163 ^ this.state.slice151;

        this.state.slice151 = this.state.slice38 & this.state.slice151;

        this.state.slice141 = this.state.slice62 | this.state.slice141;

        this.state.slice141 = this.state.slice77 ^ this.state.slice141;

        this.state.slice151 = this.state.slice141 ^ this.state.slice151;

        this.state.slice97 = this.state.slice151 ^ this.state.slice97;

        // slice11 takes slice97 by in-place accumulation. slice97 and slice151 are recycled
        // straight afterwards as products of slice31 and slice55.
        this.state.slice11 = this.state.slice97 ^ this.state.slice11;

        // slice65, from the slice8/slice16 run, is masked with ~slice62, XORed with slice154 and
        // added into slice31. The new slice31 and slice55 feed the products just below.
        this.state.slice65 = this.state.slice65 & ~this.state.slice62;

        this.state.slice65 = this.state.slice154 ^ this.state.slice65;

        this.state.slice31 = this.state.slice65 ^ this.state.slice31;

        // (slice31 | slice55) & ~slice55 reduces to slice31 & ~slice55, so slice97 and slice77
        // hold the same value. slice55 & ~(slice55 & slice31) reduces to slice55 & ~slice31, so
        // slice141 and slice142 match too. With slice31 = 1 and slice55 = 0 the first pair is 1
        // and the second 0.
        this.state.slice65 = this.state.slice31 | this.state.slice55;

        this.state.slice97 = this.state.slice65 & ~this.state.slice55;

        this.state.slice151 = this.state.slice55 & this.state.slice31;

        this.state.slice141 = this.state.slice55 & ~this.state.slice151;

        this.state.slice77 = this.state.slice31 & ~this.state.slice55;

        this.state.slice136 = this.state.slice31 ^ this.state.slice55;

        this.state.slice142 = this.state.slice55 & ~this.state.slice31;

        this.state.slice96 = this.state.slice96 & ~this.state.slice62;

        this.state.slice96 = this.state.slice108 ^ this.state.slice96;

        this.state.slice108 = this.state.slice62 | this.state.slice164;

        this.state.slice108 = this.state.slice126 ^ this.state.slice108;

        this.state.slice108 = this.state.slice38 & ~this.state.slice108;

        this.state.slice108 = this.state.slice87 ^ this.state.slice108;

        this.state.slice84 = this.state.slice62 | this.state.slice84;

        this.state.slice84 = this.state.slice135 ^ this.state.slice84;

        // A plain XOR with slice130, with no masking, so slice84 ends as (slice135 ^ (slice62 |
        // slice84)) ^ slice130.
        this.state.slice84 = this.state.slice84 ^ this.state.slice130;

        this.state.slice135 = this.state.slice62 & ~this.state.slice0;

        this.state.slice135 = this.state.slice163 ^ this.state.slice135;

        this.state.slice135 = this.state.slice38 & this.state.slice135;

        this.state.slice135 = this.state.slice91 ^ this.state.slice135;

        this.state.slice135 = this.state.slice46 | this.state.slice135;

        this.state.slice135 = this.state.slice108 ^ this.state.slice135;

        // slice9 accumulates slice135 after its OR with slice46 and XOR with slice108. slice9 was
        // read with its incoming value at the slice109 step.
        this.state.slice9 = this.state.slice135 ^ this.state.slice9;

        this.state.slice159 = this.state.slice159 & ~this.state.slice62;

        this.state.slice159 = this.state.slice81 ^ this.state.slice159;

        this.state.slice159 = this.state.slice38 & ~this.state.slice159;

        this.state.slice159 = this.state.slice66 ^ this.state.slice159;

        this.state.slice106 = this.state.slice62 | this.state.slice106;

        this.state.slice106 = this.state.slice119 ^ this.state.slice106;

        this.state.slice117 = this.state.slice106 ^ this.state.slice117;

        // slice79 = slice154 ^ (slice62 & ~slice79) is added into slice27. slice79 is then
        // recycled as slice38 & ~(slice143 ^ (slice0 & ~slice62)).
        this.state.slice79 = this.state.slice62 & ~this.state.slice79;

        this.state.slice79 = this.state.slice154 ^ this.state.slice79;

        this.state.slice27 = this.state.slice79 ^ this.state.slice27;

        this.state.slice79 = this.state.slice0 & ~this.state.slice62;

        this.state.slice79 = this.state.slice143 ^ this.state.slice79;

        this.state.slice79 = this.state.slice38 & ~this.state.slice79;

        // slice144 is masked with ~slice62, XORed with slice147 and added into slice41. The
        // products of slice33 and slice41 that follow use the slice33 updated by slice89.
        this.state.slice144 = this.state.slice144 & ~this.state.slice62;

        this.state.slice144 = this.state.slice147 ^ this.state.slice144;

        this.state.slice41 = this.state.slice144 ^ this.state.slice41;

        this.state.slice144 = this.state.slice33 & this.state.slice41;

        this.state.slice147 = this.state.slice33 & this.state.slice41;

        this.state.slice143 = this.state.slice33 & ~this.state.slice41;

        this.state.slice154 = this.state.slice33 & this.state.slice41;

        // slice41 ^ (slice33 & ~slice41) reduces to slice33 | slice41. slice106 is narrowed again
        // by ~slice3 once slice3 is known.
        this.state.slice106 = this.state.slice33 & ~this.state.slice41;

        this.state.slice106 = this.state.slice41 ^ this.state.slice106;

        this.state.slice119 = this.state.slice33 & this.state.slice41;

        this.state.slice66 = this.state.slice33 & this.state.slice41;

        // slice79 = slice159 ^ ((slice92 ^ (slice62 | slice120) ^ slice79) & ~slice46) is added
        // into slice61. slice79 is then recycled as slice61 ^ slice31 and is later masked by
        // ~slice23.
        this.state.slice120 = this.state.slice62 | this.state.slice120;
        this.state.slice120 = this.state.slice92 ^ this.state.slice120;
        this.state.slice79 = this.state.slice120 ^ this.state.slice79;
        this.state.slice79 = this.state.slice79 & ~this.state.slice46;
        this.state.slice79 = this.state.slice159 ^ this.state.slice79;
        this.state.slice61 = this.state.slice79 ^ this.state.slice61;
        this.state.slice79 = this.state.slice61 ^ this.state.slice31;

        // slice121, which is slice0 & slice30 at this point, is finished through slice62,
        // slice164, slice38, slice96, slice46 and slice117. The final step XORs slice59 into
        // slice121 without changing slice59.
        this.state.slice121 = this.state.slice62 | this.state.slice121;
        this.state.slice121 = this.state.slice164 ^ this.state.slice121;
        this.state.slice121 = this.state.slice38 & ~this.state.slice121;
        this.state.slice121 = this.state.slice96 ^ this.state.slice121;
        this.state.slice121 = this.state.slice46 | this.state.slice121;
        this.state.slice121 = this.state.slice117 ^ this.state.slice121;
        this.state.slice121 = this.state.slice121 ^ this.state.slice59;

        // slice52 accumulates slice75 ^ (slice118 | slice59). It then drives a run over slice28,
        // slice36, slice44, slice6 and slice60 that ends by adding into slice3.
        this.state.slice118 = this.state.slice118 | this.state.slice59;
        this.state.slice118 = this.state.slice75 ^ this.state.slice118;
        this.state.slice52 = this.state.slice118 ^ this.state.slice52;
        this.state.slice118 = this.state.slice28 | this.state.slice52;
        this.state.slice118 = this.state.slice36 & ~this.state.slice118;
        this.state.slice118 = this.state.slice52 ^ this.state.slice118;
        // slice75 = slice52 & ~slice28, so slice52 & ~slice75 reduces to slice52 & slice28 for
        // slice117.
        this.state.slice75 = this.state.slice52 & ~this.state.slice28;
        this.state.slice117 = this.state.slice52 & ~this.state.slice75;
        this.state.slice96 = this.state.slice44 | this.state.slice117;
        this.state.slice164 = this.state.slice36 & this.state.slice75;
        this.state.slice164 = this.state.slice75 ^ this.state.slice164;
        this.state.slice152 = this.state.slice75 ^ this.state.slice152;
        this.state.slice152 = this.state.slice152 & ~this.state.slice44;
        this.state.slice152 = this.state.slice123 ^ this.state.slice152;
        // Many terms in this run are gated by slice6, and some also by slice60. slice123 is read
        // with its incoming value here and at the slice81 step, before it is reused as slice28 ^
        // slice52.
        this.state.slice152 = this.state.slice6 & this.state.slice152;
        this.state.slice159 = this.state.slice36 & this.state.slice75;
        this.state.slice129 = this.state.slice75 ^ this.state.slice129;
        this.state.slice152 = this.state.slice129 ^ this.state.slice152;
        this.state.slice152 = this.state.slice152 & ~this.state.slice60;
        this.state.slice129 = this.state.slice36 & ~this.state.slice52;
        this.state.slice102 = this.state.slice52 ^ this.state.slice102;
        this.state.slice102 = this.state.slice102 & ~this.state.slice44;
        this.state.slice102 = this.state.slice52 ^ this.state.slice102;
        this.state.slice102 = this.state.slice6 & this.state.slice102;
        this.state.slice102 = this.state.slice118 ^ this.state.slice102;
        this.state.slice102 = this.state.slice60 | this.state.slice102;
        this.state.slice118 = this.state.slice52 & ~this.state.slice44;
        this.state.slice118 = this.state.slice164 ^ this.state.slice118;
        this.state.slice118 = this.state.slice6 & this.state.slice118;
        this.state.slice118 = this.state.slice112 ^ this.state.slice118;
        this.state.slice118 = this.state.slice60 | this.state.slice118;
        this.state.slice112 = this.state.slice28 & ~this.state.slice52;
        this.state.slice120 = this.state.slice36 & ~this.state.slice112;
        this.state.slice120 = this.state.slice52 ^ this.state.slice120;
        this.state.slice120 = this.state.slice44 | this.state.slice120;
        this.state.slice120 = this.state.slice159 ^ this.state.slice120;
        this.state.slice120 = this.state.slice6 & this.state.slice120;
        this.state.slice159 = this.state.slice36 & ~this.state.slice112;
        this.state.slice159 = this.state.slice159 & ~this.state.slice44;
        this.state.slice92 = this.state.slice112 & ~this.state.slice44;
        this.state.slice112 = this.state.slice36 & this.state.slice112;
        this.state.slice112 = this.state.slice28 ^ this.state.slice112;
        this.state.slice112 = this.state.slice112 & this.state.slice44;
        this.state.slice112 = this.state.slice6 & ~this.state.slice112;
        this.state.slice81 = this.state.slice28 & this.state.slice52;
        this.state.slice135 = this.state.slice36 & this.state.slice81;
        this.state.slice135 = this.state.slice52 ^ this.state.slice135;
        this.state.slice135 = this.state.slice135 & ~this.state.slice44;
        this.state.slice135 = this.state.slice164 ^ this.state.slice135;
        this.state.slice135 = this.state.slice6 & ~this.state.slice135;
        this.state.slice81 = this.state.slice81 ^ this.state.slice36;
        this.state.slice81 = this.state.slice81 & this.state.slice44;
        this.state.slice81 = this.state.slice123 ^ this.state.slice81;
        this.state.slice81 = this.state.slice6 & this.state.slice81;
        // slice123 = slice28 ^ slice52 is reused by slice164, slice96 and slice117, and again
        // after slice3 is updated.
        this.state.slice123 = this.state.slice28 ^ this.state.slice52;
        this.state.slice164 = this.state.slice36 & ~this.state.slice123;
        this.state.slice164 = this.state.slice117 ^ this.state.slice164;
        this.state.slice96 = this.state.slice164 ^ this.state.slice96;
        this.state.slice81 = this.state.slice96 ^ this.state.slice81;
        this.state.slice96 = this.state.slice123 ^ this.state.slice36;
        this.state.slice164 = this.state.slice96 ^ this.state.slice44;
        this.state.slice112 = this.state.slice164 ^ this.state.slice112;
        this.state.slice102 = this.state.slice112 ^ this.state.slice102;
        // slice102 combines the slice6-gated term on the slice112 side with the slice60-gated one
        // built earlier. It is added into slice3 before slice3 masks slice106 and is multiplied
        // with slice33.
        this.state.slice3 = this.state.slice102 ^ this.state.slice3;

        // slice106 still holds slice33 | slice41 and is masked by the new slice3. slice102 is
        // reused as slice3 & slice33 only after slice3 has consumed it.
        this.state.slice106 = this.state.slice106 & ~this.state.slice3;
        this.state.slice102 = this.state.slice3 & this.state.slice33;
        // slice129, here slice36 & ~slice52, takes slice123 and is chained through slice159,
        // slice135 and slice118 into slice5. The products of slice5 and slice51 follow.
        this.state.slice129 = this.state.slice123 ^ this.state.slice129;
        this.state.slice159 = this.state.slice129 ^ this.state.slice159;
        this.state.slice135 = this.state.slice159 ^ this.state.slice135;
        this.state.slice118 = this.state.slice135 ^ this.state.slice118;
        this.state.slice5 = this.state.slice118 ^ this.state.slice5;
        // (slice5 | slice51) & ~slice51 reduces to slice5 & ~slice51, so slice159 and slice129 end
        // equal. slice51 & ~(slice51 & slice5) reduces to slice51 & ~slice5 for slice164.
        this.state.slice118 = this.state.slice5 ^ this.state.slice51;
        this.state.slice135 = this.state.slice5 | this.state.slice51;
        this.state.slice159 = this.state.slice135 & ~this.state.slice51;
        this.state.slice129 = this.state.slice5 & ~this.state.slice51;
        this.state.slice112 = this.state.slice51 & this.state.slice5;
        this.state.slice164 = this.state.slice51 & ~this.state.slice112;
        // slice117 = slice75 ^ (slice36 & slice123), with slice75 = slice52 & ~slice28 and
        // slice123 = slice28 ^ slice52. The chain goes through slice92, slice6, slice60 and
        // slice81 and is added into slice23. slice79 (slice61 ^ slice31) is then masked by
        // ~slice23.
        this.state.slice117 = this.state.slice36 & this.state.slice123;
        this.state.slice117 = this.state.slice75 ^ this.state.slice117;
        this.state.slice92 = this.state.slice117 ^ this.state.slice92;
        this.state.slice117 = this.state.slice6 & this.state.slice92;
        this.state.slice117 = this.state.slice92 ^ this.state.slice117;
        this.state.slice117 = this.state.slice60 | this.state.slice117;
        this.state.slice117 = this.state.slice81 ^ this.state.slice117;
        this.state.slice23 = this.state.slice117 ^ this.state.slice23;
        this.state.slice79 = this.state.slice79 & ~this.state.slice23;

        // slice117 and slice120 are combined with slice152 and added into slice17. slice17 was
        // read with its incoming value near the top of the method.
        this.state.slice117 = this.state.slice36 & ~this.state.slice123;
        this.state.slice117 = this.state.slice123 ^ this.state.slice117;
        this.state.slice117 = this.state.slice44 | this.state.slice117;
        this.state.slice117 = this.state.slice96 ^ this.state.slice117;
        this.state.slice120 = this.state.slice117 ^ this.state.slice120;
        this.state.slice152 = this.state.slice120 ^ this.state.slice152;
        this.state.slice17 = this.state.slice152 ^ this.state.slice17;

        // slice127 and slice125 fold into slice4. slice4 drives the run over slice26, slice42,
        // slice58, slice12 and slice149 below.
        this.state.slice127 = this.state.slice37 & ~this.state.slice127;
        this.state.slice127 = this.state.slice82 ^ this.state.slice127;
        this.state.slice125 = this.state.slice127 ^ this.state.slice125;
        this.state.slice4 = this.state.slice125 ^ this.state.slice4;
        // slice149 = slice12 & ~(slice153 ^ (slice4 | slice149)). slice153 is read here before it
        // is reused as slice26 & slice4.
        this.state.slice149 = this.state.slice4 | this.state.slice149;
        this.state.slice149 = this.state.slice153 ^ this.state.slice149;
        this.state.slice149 = this.state.slice12 & ~this.state.slice149;
        // slice4 & ~(slice26 & slice4) reduces to slice4 & ~slice26 for slice125. slice127,
        // slice82, slice152 and slice73 are then built from it.
        this.state.slice153 = this.state.slice26 & this.state.slice4;
        this.state.slice125 = this.state.slice4 & ~this.state.slice153;
        this.state.slice127 = this.state.slice42 | this.state.slice125;
        this.state.slice127 = this.state.slice153 ^ this.state.slice127;
        this.state.slice82 = this.state.slice58 | this.state.slice127;
        this.state.slice152 = this.state.slice58 | this.state.slice125;
        this.state.slice73 = this.state.slice125 ^ this.state.slice73;
        this.state.slice125 = this.state.slice125 ^ this.state.slice42;
        this.state.slice120 = this.state.slice42 | this.state.slice153;
        this.state.slice120 = this.state.slice4 ^ this.state.slice120;
        this.state.slice99 = this.state.slice153 ^ this.state.slice99;
        this.state.slice99 = this.state.slice58 | this.state.slice99;
        this.state.slice99 = this.state.slice120 ^ this.state.slice99;
        // slice42 | slice153 is computed three times, twice into slice120 and once into slice117,
        // because each copy is combined differently. slice153 ^ (slice42 | slice153) reduces to
        // slice42 & ~slice153.
        this.state.slice120 = this.state.slice42 | this.state.slice153;
        this.state.slice120 = this.state.slice153 ^ this.state.slice120;
        this.state.slice120 = this.state.slice58 | this.state.slice120;
        this.state.slice117 = this.state.slice42 | this.state.slice153;
        this.state.slice96 = this.state.slice101 & this.state.slice4;
        this.state.slice96 = this.state.slice158 ^ this.state.slice96;
        this.state.slice96 = this.state.slice12 & ~this.state.slice96;
        this.state.slice123 = this.state.slice4 & ~this.state.slice42;
        this.state.slice81 = this.state.slice58 | this.state.slice123;
        this.state.slice81 = this.state.slice125 ^ this.state.slice81;
        // slice101, slice158, slice103, slice134 and slice98 have their incoming values masked or
        // widened by slice4 before those fields are reused. slice137 is read for slice101 and
        // slice134 before it becomes slice26 ^ slice4.
        this.state.slice101 = this.state.slice101 & ~this.state.slice4;
        this.state.slice101 = this.state.slice137 ^ this.state.slice101;
        this.state.slice149 = this.state.slice101 ^ this.state.slice149;
        this.state.slice158 = this.state.slice4 | this.state.slice158;
        this.state.slice158 = this.state.slice116 ^ this.state.slice158;
        this.state.slice116 = this.state.slice26 & ~this.state.slice4;
        this.state.slice103 = this.state.slice4 | this.state.slice103;
        this.state.slice103 = this.state.slice146 ^ this.state.slice103;
        this.state.slice96 = this.state.slice103 ^ this.state.slice96;
        this.state.slice134 = this.state.slice134 & this.state.slice4;
        this.state.slice134 = this.state.slice137 ^ this.state.slice134;
        this.state.slice137 = this.state.slice26 ^ this.state.slice4;
        this.state.slice117 = this.state.slice137 ^ this.state.slice117;
        this.state.slice117 = this.state.slice117 & ~this.state.slice58;
        this.state.slice103 = this.state.slice137 & ~this.state.slice42;
        this.state.slice101 = this.state.slice42 | this.state.slice137;
        this.state.slice101 = this.state.slice116 ^ this.state.slice101;
        this.state.slice72 = this.state.slice101 ^ this.state.slice72;
        this.state.slice101 = this.state.slice137 & ~this.state.slice42;
        this.state.slice101 = this.state.slice26 ^ this.state.slice101;
        this.state.slice98 = this.state.slice98 & ~this.state.slice4;
        this.state.slice98 = this.state.slice146 ^ this.state.slice98;
        this.state.slice98 = this.state.slice12 & this.state.slice98;
        this.state.slice98 = this.state.slice158 ^ this.state.slice98;
        // slice98 is combined with slice58 in two ways. slice58 & ~slice98 gives the term added
        // into slice63, and slice98 & ~slice58 gives the one added into slice53; both XOR
        // slice149. Earlier reads of slice63 saw its incoming value, and later ones see this
        // update.
        this.state.slice158 = this.state.slice58 & ~this.state.slice98;
        this.state.slice158 = this.state.slice149 ^ this.state.slice158;
        this.state.slice63 = this.state.slice158 ^ this.state.slice63;
        this.state.slice98 = this.state.slice98 & ~this.state.slice58;
        this.state.slice98 = this.state.slice149 ^ this.state.slice98;
        this.state.slice53 = this.state.slice98 ^ this.state.slice53;
        // slice98, slice149 and slice158 all receive slice53 | slice29. slice29 ^ (slice53 |
        // slice29) reduces to slice53 & ~slice29 for slice158, and slice146 takes slice29 ^
        // slice53.
        this.state.slice98 = this.state.slice53 | this.state.slice29;
        this.state.slice149 = this.state.slice53 | this.state.slice29;
        this.state.slice158 = this.state.slice53 | this.state.slice29;
        this.state.slice158 = this.state.slice29 ^ this.state.slice158;
        this.state.slice146 = this.state.slice29 ^ this.state.slice53;
        // slice100 = slice134 ^ (slice12 & (slice162 ^ (slice100 & ~slice4))), with slice162 still
        // at its incoming value. slice58 | slice100, XORed with slice96, is then added into
        // slice35.
        this.state.slice100 = this.state.slice100 & ~this.state.slice4;
        this.state.slice100 = this.state.slice162 ^ this.state.slice100;
        this.state.slice100 = this.state.slice12 & this.state.slice100;
        this.state.slice100 = this.state.slice134 ^ this.state.slice100;
        this.state.slice134 = this.state.slice58 | this.state.slice100;
        this.state.slice134 = this.state.slice96 ^ this.state.slice134;
        this.state.slice35 = this.state.slice134 ^ this.state.slice35;
        // Products of slice3 and slice35. slice3 & ~(slice3 & ~slice35) reduces to slice3 &
        // slice35, matching slice116, and slice3 | (slice35 & ~slice3) reduces to slice3 |
        // slice35, matching slice163. slice75 and slice108 both get slice125 & slice11, and
        // slice87 and slice126 both get slice11 & ~slice163.
        this.state.slice134 = this.state.slice3 & ~this.state.slice35;
        this.state.slice162 = this.state.slice3 & ~this.state.slice134;
        this.state.slice116 = this.state.slice35 & this.state.slice3;
        this.state.slice125 = this.state.slice35 & ~this.state.slice3;
        this.state.slice92 = this.state.slice3 | this.state.slice125;
        this.state.slice75 = this.state.slice125 & this.state.slice11;
        this.state.slice108 = this.state.slice125 & this.state.slice11;
        this.state.slice91 = this.state.slice35 ^ this.state.slice3;
        this.state.slice163 = this.state.slice35 | this.state.slice3;
        this.state.slice87 = this.state.slice11 & ~this.state.slice163;
        this.state.slice126 = this.state.slice11 & ~this.state.slice163;
        this.state.slice161 = this.state.slice163 & this.state.slice11;
        // slice100 is masked the opposite way, slice100 & slice58, XORed with slice96 and added
        // into slice49.
        this.state.slice100 = this.state.slice100 & this.state.slice58;
        this.state.slice100 = this.state.slice96 ^ this.state.slice100;
        this.state.slice49 = this.state.slice100 ^ this.state.slice49;
        // slice100 is then recycled repeatedly as slice4 & ~slice42 or slice4 & ~slice26 and
        // combined with slice137 or slice153 into slice120, slice96, slice117 and slice82. Each
        // recomputation comes after the previous copy has been consumed.
        this.state.slice100 = this.state.slice4 & ~this.state.slice42;
        this.state.slice100 = this.state.slice137 ^ this.state.slice100;
        this.state.slice120 = this.state.slice100 ^ this.state.slice120;
        this.state.slice100 = this.state.slice4 & ~this.state.slice26;
        this.state.slice96 = this.state.slice100 & ~this.state.slice42;
        this.state.slice96 = this.state.slice153 ^ this.state.slice96;
        // x ^ (x & ~slice42) reduces to x & slice42, so slice155 holds slice4 & ~slice26 & slice42
        // before it is added into slice117.
        this.state.slice155 = this.state.slice100 & ~this.state.slice42;
        this.state.slice155 = this.state.slice100 ^ this.state.slice155;
        this.state.slice117 = this.state.slice155 ^ this.state.slice117;
        this.state.slice100 = this.state.slice100 & ~this.state.slice42;
        this.state.slice100 = this.state.slice137 ^ this.state.slice100;
        this.state.slice82 = this.state.slice100 ^ this.state.slice82;
        this.state.slice100 = this.state.slice4 & ~this.state.slice42;
        this.state.slice100 = this.state.slice153 ^ this.state.slice100;
        this.state.slice100 = this.state.slice100 & ~this.state.slice58;
        // slice153 becomes slice4 | slice26. (slice153 & ~slice42) ^ slice153 reduces to slice153
        // & slice42, and slice153 ^ (slice42 | slice153) reduces to slice42 & ~slice153.
        this.state.slice153 = this.state.slice4 | this.state.slice26;
        this.state.slice100 = this.state.slice153 ^ this.state.slice100;
        this.state.slice137 = this.state.slice153 & ~this.state.slice42;
        this.state.slice137 = this.state.slice153 ^ this.state.slice137;
        this.state.slice137 = this.state.slice58 & this.state.slice137;
        this.state.slice137 = this.state.slice123 ^ this.state.slice137;
        this.state.slice123 = this.state.slice42 | this.state.slice153;
        this.state.slice123 = this.state.slice153 ^ this.state.slice123;
        this.state.slice155 = this.state.slice58 | this.state.slice123;
        this.state.slice155 = this.state.slice127 ^ this.state.slice155;
        this.state.slice152 = this.state.slice123 ^ this.state.slice152;
        this.state.slice127 = this.state.slice123 & this.state.slice58;
        // slice153 & ~slice4 reduces to slice26 & ~slice4 for slice132. That term is folded into
        // slice85 and slice127 and then widened with slice58.
        this.state.slice132 = this.state.slice153 & ~this.state.slice4;
        this.state.slice85 = this.state.slice132 ^ this.state.slice85;
        this.state.slice127 = this.state.slice132 ^ this.state.slice127;
        this.state.slice132 = this.state.slice58 | this.state.slice132;
        this.state.slice132 = this.state.slice123 ^ this.state.slice132;
        // slice103, which is slice137 & ~slice42 with slice137 = slice26 ^ slice4 at that point,
        // is finished with slice153, slice58 and slice73 before the slice34 step reads it.
        this.state.slice103 = this.state.slice153 ^ this.state.slice103;
        this.state.slice103 = this.state.slice58 | this.state.slice103;
        this.state.slice103 = this.state.slice73 ^ this.state.slice103;

        // slice93 and slice74 fold into slice2, and the new slice2 drives the run with slice40,
        // slice24, slice32, slice26 and slice10 below. slice74 is then reused as slice2 ^ (slice26
        // & ~slice2), which reduces to slice2 | slice26.
        this.state.slice93 = this.state.slice37 & ~this.state.slice93;
        this.state.slice93 = this.state.slice88 ^ this.state.slice93;
        this.state.slice74 = this.state.slice93 ^ this.state.slice74;
        this.state.slice2 = this.state.slice74 ^ this.state.slice2;
        this.state.slice74 = this.state.slice26 & ~this.state.slice2;
        this.state.slice74 = this.state.slice2 ^ this.state.slice74;
        this.state.slice93 = this.state.slice2 & ~this.state.slice40;
        this.state.slice88 = this.state.slice2 ^ this.state.slice40;
        // slice73 = slice2 & ~slice24 feeds slice153 and slice122 before being replaced by slice2
        // & ~slice10. slice122 still holds slice40 | slice24 from the slice40 step.
        this.state.slice73 = this.state.slice2 & ~this.state.slice24;
        this.state.slice153 = this.state.slice73 & ~this.state.slice40;
        this.state.slice122 = this.state.slice73 ^ this.state.slice122;
        this.state.slice122 = this.state.slice32 & ~this.state.slice122;
        this.state.slice73 = this.state.slice2 & ~this.state.slice10;
        this.state.slice123 = this.state.slice40 | this.state.slice2;
        // slice138 = slice24 & slice2 is the base for slice89, slice153, slice123, slice150 and
        // slice107. slice2 & ~slice138 reduces to slice2 & ~slice24 for slice150.
        this.state.slice138 = this.state.slice24 & this.state.slice2;
        this.state.slice89 = this.state.slice138 & ~this.state.slice40;
        this.state.slice153 = this.state.slice138 ^ this.state.slice153;
        this.state.slice153 = this.state.slice32 | this.state.slice153;
        this.state.slice123 = this.state.slice138 ^ this.state.slice123;
        this.state.slice123 = this.state.slice123 ^ this.state.slice32;
        this.state.slice150 = this.state.slice2 & ~this.state.slice138;
        this.state.slice111 = this.state.slice40 | this.state.slice150;
        this.state.slice110 = this.state.slice111 & ~this.state.slice32;
        this.state.slice111 = this.state.slice111 | this.state.slice32;
        this.state.slice93 = this.state.slice150 ^ this.state.slice93;
        this.state.slice107 = this.state.slice138 & ~this.state.slice32;
        this.state.slice78 = this.state.slice2 & ~this.state.slice32;
        // slice114 is first slice24 & ~slice2, feeding slice115, slice131 and slice95, and later
        // slice24 | slice2 for the terms after it. slice95 still holds slice24 & ~slice40 from the
        // slice40 step.
        this.state.slice114 = this.state.slice24 & ~this.state.slice2;
        this.state.slice115 = this.state.slice114 & ~this.state.slice40;
        this.state.slice131 = this.state.slice114 & ~this.state.slice40;
        this.state.slice131 = this.state.slice2 ^ this.state.slice131;
        this.state.slice131 = this.state.slice32 & this.state.slice131;
        this.state.slice131 = this.state.slice150 ^ this.state.slice131;
        this.state.slice95 = this.state.slice114 ^ this.state.slice95;
        this.state.slice95 = this.state.slice95 & ~this.state.slice32;
        this.state.slice114 = this.state.slice24 | this.state.slice2;
        this.state.slice115 = this.state.slice114 ^ this.state.slice115;
        this.state.slice78 = this.state.slice115 ^ this.state.slice78;
        this.state.slice115 = this.state.slice40 | this.state.slice114;
        this.state.slice115 = this.state.slice138 ^ this.state.slice115;
        this.state.slice115 = this.state.slice115 | this.state.slice32;
        this.state.slice115 = this.state.slice114 ^ this.state.slice115;
        this.state.slice114 = this.state.slice40 | this.state.slice114;
        this.state.slice122 = this.state.slice114 ^ this.state.slice122;
        this.state.slice107 = this.state.slice114 ^ this.state.slice107;
        this.state.slice114 = this.state.slice114 | this.state.slice32;
        this.state.slice138 = this.state.slice2 & ~this.state.slice40;
        this.state.slice69 = this.state.slice138 & ~this.state.slice32;
        this.state.slice69 = this.state.slice88 ^ this.state.slice69;
        // slice88 is reused as slice24 ^ slice2 for slice70, slice145, slice13, slice67, slice89
        // and slice110. slice13 still holds slice24 & ~slice40 when slice88 is added into it.
        this.state.slice88 = this.state.slice24 ^ this.state.slice2;
        this.state.slice70 = this.state.slice40 | this.state.slice88;
        this.state.slice70 = this.state.slice70 | this.state.slice32;
        this.state.slice145 = this.state.slice40 | this.state.slice88;
        this.state.slice145 = this.state.slice2 ^ this.state.slice145;
        this.state.slice70 = this.state.slice145 ^ this.state.slice70;
        this.state.slice13 = this.state.slice88 ^ this.state.slice13;
        this.state.slice114 = this.state.slice13 ^ this.state.slice114;
        this.state.slice13 = this.state.slice88 & ~this.state.slice40;
        this.state.slice13 = this.state.slice32 & this.state.slice13;
        this.state.slice13 = this.state.slice138 ^ this.state.slice13;
        this.state.slice67 = this.state.slice88 ^ this.state.slice67;
        this.state.slice95 = this.state.slice67 ^ this.state.slice95;
        this.state.slice89 = this.state.slice88 ^ this.state.slice89;
        this.state.slice153 = this.state.slice89 ^ this.state.slice153;
        this.state.slice88 = this.state.slice88 ^ this.state.slice40;
        this.state.slice110 = this.state.slice88 ^ this.state.slice110;

        // slice113 = slice133 ^ (slice113 & ~slice37). slice130 is only now rebuilt, as slice113 &
        // ~slice130, after its many earlier reads. slice140 ^ (slice59 & slice130), with slice18,
        // is then added into slice34.
        this.state.slice113 = this.state.slice113 & ~this.state.slice37;
        this.state.slice113 = this.state.slice133 ^ this.state.slice113;
        this.state.slice130 = this.state.slice113 & ~this.state.slice130;
        this.state.slice130 = this.state.slice140 ^ this.state.slice130;
        this.state.slice140 = this.state.slice59 & this.state.slice130;
        this.state.slice140 = this.state.slice18 ^ this.state.slice140;
        this.state.slice34 = this.state.slice140 ^ this.state.slice34;
        // slice103 and slice132 are finished against the new slice34. The slice132 chain ends
        // gated by slice50, and slice85 is recycled as (slice26 & slice34) & ~slice10.
        this.state.slice103 = this.state.slice34 | this.state.slice103;
        this.state.slice103 = this.state.slice85 ^ this.state.slice103;
        this.state.slice132 = this.state.slice132 & ~this.state.slice34;
        this.state.slice132 = this.state.slice127 ^ this.state.slice132;
        this.state.slice132 = this.state.slice50 & ~this.state.slice132;
        this.state.slice127 = this.state.slice26 & this.state.slice34;
        this.state.slice85 = this.state.slice127 & ~this.state.slice10;
        // slice140 = slice34 | slice2, so slice140 & ~slice2 reduces to slice34 & ~slice2 for
        // slice133. slice88, slice89 and slice133 then all take slice26 & ~slice133.
        this.state.slice140 = this.state.slice34 | this.state.slice2;
        this.state.slice113 = this.state.slice140 | this.state.slice10;
        this.state.slice133 = this.state.slice140 & ~this.state.slice2;
        this.state.slice88 = this.state.slice26 & ~this.state.slice133;
        this.state.slice89 = this.state.slice26 & ~this.state.slice133;
        this.state.slice133 = this.state.slice26 & ~this.state.slice133;
        this.state.slice133 = this.state.slice2 ^ this.state.slice133;
        this.state.slice133 = this.state.slice133 & ~this.state.slice10;
        this.state.slice67 = this.state.slice26 & ~this.state.slice140;
        this.state.slice67 = this.state.slice10 | this.state.slice67;
        // slice2 & ~(slice2 & slice34) reduces to slice2 & ~slice34 for slice157. (slice26 &
        // slice138) ^ slice138 reduces to slice138 & ~slice26 for slice71.
        this.state.slice138 = this.state.slice2 & this.state.slice34;
        this.state.slice89 = this.state.slice138 ^ this.state.slice89;
        this.state.slice145 = this.state.slice89 & ~this.state.slice10;
        this.state.slice157 = this.state.slice2 & ~this.state.slice138;
        this.state.slice71 = this.state.slice26 & this.state.slice138;
        this.state.slice71 = this.state.slice138 ^ this.state.slice71;
        this.state.slice113 = this.state.slice71 ^ this.state.slice113;
        // slice152 is masked by ~slice34, combined with slice81, gated by slice50, XORed with
        // slice103 and added into slice47. slice47 had been read earlier with its incoming value.
        this.state.slice152 = this.state.slice152 & ~this.state.slice34;
        this.state.slice152 = this.state.slice81 ^ this.state.slice152;
        this.state.slice152 = this.state.slice50 & ~this.state.slice152;
        this.state.slice152 = this.state.slice103 ^ this.state.slice152;
        this.state.slice47 = this.state.slice152 ^ this.state.slice47;
        this.state.slice152 = this.state.slice47 & this.state.slice65;
        this.state.slice101 = this.state.slice101 & ~this.state.slice34;
        this.state.slice101 = this.state.slice137 ^ this.state.slice101;
        this.state.slice101 = this.state.slice50 & ~this.state.slice101;
        // slice137 = slice34 & ~slice2 seeds slice103 and slice113. Several terms from here are
        // gated by slice86 and then by slice105, as x & ~slice105 or slice105 | x.
        this.state.slice137 = this.state.slice34 & ~this.state.slice2;
        this.state.slice103 = this.state.slice26 & this.state.slice137;
        this.state.slice103 = this.state.slice138 ^ this.state.slice103;
        this.state.slice85 = this.state.slice103 ^ this.state.slice85;
        this.state.slice85 = this.state.slice86 & this.state.slice85;
        this.state.slice85 = this.state.slice113 ^ this.state.slice85;
        this.state.slice85 = this.state.slice85 & ~this.state.slice105;
        this.state.slice103 = this.state.slice86 & this.state.slice103;
        this.state.slice113 = this.state.slice26 & this.state.slice137;
        this.state.slice113 = this.state.slice140 ^ this.state.slice113;
        this.state.slice113 = this.state.slice113 | this.state.slice10;
        this.state.slice113 = this.state.slice74 ^ this.state.slice113;
        this.state.slice113 = this.state.slice86 & ~this.state.slice113;
        this.state.slice96 = this.state.slice34 | this.state.slice96;
        this.state.slice96 = this.state.slice120 ^ this.state.slice96;
        this.state.slice101 = this.state.slice96 ^ this.state.slice101;
        this.state.slice21 = this.state.slice101 ^ this.state.slice21;
        // slice101 and slice96 both get slice29 & ~(slice5 ^ slice21). slice5 ^ (slice21 &
        // ~slice5) reduces to slice5 | slice21 for slice120.
        this.state.slice101 = this.state.slice5 ^ this.state.slice21;
        this.state.slice96 = this.state.slice29 & ~this.state.slice101;
        this.state.slice101 = this.state.slice29 & ~this.state.slice101;
        this.state.slice120 = this.state.slice21 & ~this.state.slice5;
        this.state.slice120 = this.state.slice5 ^ this.state.slice120;
        this.state.slice74 = this.state.slice26 & ~this.state.slice34;
        this.state.slice74 = this.state.slice138 ^ this.state.slice74;
        this.state.slice145 = this.state.slice74 ^ this.state.slice145;
        this.state.slice145 = this.state.slice86 & ~this.state.slice145;
        this.state.slice74 = this.state.slice26 & ~this.state.slice34;
        this.state.slice74 = this.state.slice2 ^ this.state.slice74;
        this.state.slice74 = this.state.slice74 & ~this.state.slice10;
        this.state.slice74 = this.state.slice89 ^ this.state.slice74;
        this.state.slice74 = this.state.slice86 & this.state.slice74;
        this.state.slice89 = this.state.slice2 & ~this.state.slice34;
        this.state.slice138 = this.state.slice26 & this.state.slice89;
        this.state.slice138 = this.state.slice34 ^ this.state.slice138;
        this.state.slice138 = this.state.slice138 | this.state.slice10;
        this.state.slice140 = this.state.slice89 ^ this.state.slice26;
        this.state.slice81 = this.state.slice10 & this.state.slice140;
        this.state.slice81 = this.state.slice127 ^ this.state.slice81;
        this.state.slice81 = this.state.slice86 & this.state.slice81;
        this.state.slice127 = this.state.slice140 & ~this.state.slice10;
        this.state.slice73 = this.state.slice140 ^ this.state.slice73;
        this.state.slice74 = this.state.slice73 ^ this.state.slice74;
        this.state.slice74 = this.state.slice74 & ~this.state.slice105;
        this.state.slice89 = this.state.slice26 & this.state.slice89;
        this.state.slice138 = this.state.slice89 ^ this.state.slice138;
        this.state.slice138 = this.state.slice86 & this.state.slice138;
        // slice89 becomes slice34 ^ slice2 and keeps that value through the slice43 step, until it
        // is narrowed by slice26 near the end.
        this.state.slice89 = this.state.slice34 ^ this.state.slice2;
        this.state.slice73 = this.state.slice26 & ~this.state.slice89;
        this.state.slice73 = this.state.slice137 ^ this.state.slice73;
        this.state.slice73 = this.state.slice10 & this.state.slice73;
        this.state.slice73 = this.state.slice71 ^ this.state.slice73;
        this.state.slice73 = this.state.slice86 & ~this.state.slice73;
        this.state.slice127 = this.state.slice89 ^ this.state.slice127;
        this.state.slice81 = this.state.slice127 ^ this.state.slice81;
        this.state.slice81 = this.state.slice81 | this.state.slice105;
        this.state.slice127 = this.state.slice89 ^ this.state.slice10;
        this.state.slice145 = this.state.slice127 ^ this.state.slice145;
        this.state.slice74 = this.state.slice145 ^ this.state.slice74;
        // slice39 accumulates the slice74 chain built from slice145, slice127 and the
        // slice86/slice105-gated terms. slice39 was read at the top with its incoming value; the
        // new value drives the run below with slice31, slice47, slice61, slice63, slice65 and
        // slice23.
        this.state.slice39 = this.state.slice74 ^ this.state.slice39;
        // Fields whose last assignment falls in this group, such as slice152, slice64, slice65,
        // slice97, slice137, slice142 and slice160, are left holding those values when the method
        // returns.
        this.state.slice74 = this.state.slice39 | this.state.slice31;
        this.state.slice74 = this.state.slice74 & ~this.state.slice47;
        this.state.slice145 = this.state.slice31 & ~this.state.slice39;
        this.state.slice152 = this.state.slice145 ^ this.state.slice152;
        this.state.slice152 = this.state.slice63 & ~this.state.slice152;
        this.state.slice145 = this.state.slice39 | this.state.slice31;
        // slice145 and slice127 both take slice47 & (slice65 ^ (slice39 | slice31)). slice145 is
        // consumed before slice127 is combined with slice64.
        this.state.slice145 = this.state.slice65 ^ this.state.slice145;
        this.state.slice127 = this.state.slice145 & this.state.slice47;
        this.state.slice145 = this.state.slice145 & this.state.slice47;
        this.state.slice71 = this.state.slice39 | this.state.slice31;
        this.state.slice71 = this.state.slice151 ^ this.state.slice71;
        this.state.slice137 = this.state.slice47 & ~this.state.slice71;
        this.state.slice136 = this.state.slice39 | this.state.slice136;
        this.state.slice136 = this.state.slice31 ^ this.state.slice136;
        // slice61 ^ (slice61 & ~slice39) reduces to slice61 & slice39 for slice128, which feeds
        // slice160 and slice94.
        this.state.slice128 = this.state.slice61 & ~this.state.slice39;
        this.state.slice128 = this.state.slice61 ^ this.state.slice128;
        this.state.slice160 = this.state.slice128 & ~this.state.slice31;
        this.state.slice94 = this.state.slice128 & ~this.state.slice23;
        this.state.slice68 = this.state.slice65 & ~this.state.slice39;
        this.state.slice68 = this.state.slice97 ^ this.state.slice68;
        this.state.slice145 = this.state.slice68 ^ this.state.slice145;
        this.state.slice145 = this.state.slice63 & ~this.state.slice145;
        // slice61 ^ (slice39 | slice61) reduces to slice39 & ~slice61. slice76 and slice68 both
        // take that value AND slice31.
        this.state.slice68 = this.state.slice39 | this.state.slice61;
        this.state.slice68 = this.state.slice61 ^ this.state.slice68;
        this.state.slice76 = this.state.slice68 & this.state.slice31;
        this.state.slice68 = this.state.slice68 & this.state.slice31;
        this.state.slice64 = this.state.slice39 | this.state.slice141;
        this.state.slice80 = this.state.slice47 | this.state.slice64;
        this.state.slice80 = this.state.slice71 ^ this.state.slice80;
        this.state.slice152 = this.state.slice80 ^ this.state.slice152;
        this.state.slice127 = this.state.slice64 ^ this.state.slice127;
        this.state.slice127 = this.state.slice63 & ~this.state.slice127;
        this.state.slice141 = this.state.slice39 | this.state.slice141;
        this.state.slice141 = this.state.slice65 ^ this.state.slice141;
        this.state.slice137 = this.state.slice141 ^ this.state.slice137;
        this.state.slice64 = this.state.slice31 & ~this.state.slice39;
        this.state.slice64 = this.state.slice142 ^ this.state.slice64;
        this.state.slice64 = this.state.slice64 & ~this.state.slice47;
        this.state.slice64 = this.state.slice141 ^ this.state.slice64;
        this.state.slice64 = this.state.slice63 & this.state.slice64;
        this.state.slice80 = this.state.slice77 & ~this.state.slice39;
        this.state.slice80 = this.state.slice55 ^ this.state.slice80;
        this.state.slice74 = this.state.slice80 ^ this.state.slice74;
        this.state.slice145 = this.state.slice74 ^ this.state.slice145;
        this.state.slice74 = this.state.slice77 & ~this.state.slice39;
        this.state.slice71 = this.state.slice39 | this.state.slice61;
        this.state.slice71 = this.state.slice31 & ~this.state.slice71;
        this.state.slice71 = this.state.slice23 | this.state.slice71;
        this.state.slice124 = this.state.slice39 | this.state.slice65;
        this.state.slice56 = this.state.slice39 | this.state.slice97;
        this.state.slice56 = this.state.slice151 ^ this.state.slice56;
        this.state.slice56 = this.state.slice47 & ~this.state.slice56;
        this.state.slice56 = this.state.slice124 ^ this.state.slice56;
        this.state.slice64 = this.state.slice56 ^ this.state.slice64;
        // slice65 is narrowed in place to (slice65 ^ slice39) & slice47 and then XORed with
        // slice56. By the same identity, slice56 is slice39 & ~slice97. The result is gated by
        // slice63.
        this.state.slice65 = this.state.slice65 ^ this.state.slice39;
        this.state.slice65 = this.state.slice65 & this.state.slice47;
        this.state.slice56 = this.state.slice39 | this.state.slice97;
        this.state.slice56 = this.state.slice97 ^ this.state.slice56;
        this.state.slice65 = this.state.slice56 ^ this.state.slice65;
        this.state.slice65 = this.state.slice63 & this.state.slice65;
        this.state.slice124 = this.state.slice56 & ~this.state.slice47;
        this.state.slice124 = this.state.slice141 ^ this.state.slice124;
        this.state.slice127 = this.state.slice124 ^ this.state.slice127;
        this.state.slice77 = this.state.slice77 & ~this.state.slice39;
        this.state.slice77 = this.state.slice151 ^ this.state.slice77;
        this.state.slice151 = this.state.slice47 & ~this.state.slice77;
        this.state.slice151 = this.state.slice136 ^ this.state.slice151;
        this.state.slice136 = this.state.slice39 | this.state.slice55;
        this.state.slice136 = this.state.slice47 & ~this.state.slice136;
        this.state.slice136 = this.state.slice80 ^ this.state.slice136;
        this.state.slice65 = this.state.slice136 ^ this.state.slice65;
        this.state.slice136 = this.state.slice39 | this.state.slice61;
        this.state.slice80 = this.state.slice47 & ~this.state.slice39;
        this.state.slice80 = this.state.slice74 ^ this.state.slice80;
        this.state.slice80 = this.state.slice63 & ~this.state.slice80;
        this.state.slice80 = this.state.slice151 ^ this.state.slice80;
        // slice151 = slice61 ^ slice39 is combined with slice160 and slice142, and each of those
        // ends with an OR with slice23.
        this.state.slice151 = this.state.slice61 ^ this.state.slice39;
        this.state.slice160 = this.state.slice151 ^ this.state.slice160;
        this.state.slice160 = this.state.slice23 | this.state.slice160;
        this.state.slice97 = this.state.slice97 ^ this.state.slice39;
        this.state.slice97 = this.state.slice97 & this.state.slice47;
        this.state.slice97 = this.state.slice56 ^ this.state.slice97;
        this.state.slice97 = this.state.slice63 & ~this.state.slice97;
        this.state.slice97 = this.state.slice137 ^ this.state.slice97;
        this.state.slice137 = this.state.slice142 ^ this.state.slice39;
        this.state.slice137 = this.state.slice47 & ~this.state.slice137;
        this.state.slice137 = this.state.slice77 ^ this.state.slice137;
        this.state.slice137 = this.state.slice63 & this.state.slice137;
        this.state.slice142 = this.state.slice142 & ~this.state.slice39;
        this.state.slice142 = this.state.slice31 ^ this.state.slice142;
        this.state.slice142 = this.state.slice47 & ~this.state.slice142;
        this.state.slice137 = this.state.slice142 ^ this.state.slice137;
        this.state.slice142 = this.state.slice61 & ~this.state.slice39;
        this.state.slice142 = this.state.slice31 | this.state.slice142;
        this.state.slice142 = this.state.slice151 ^ this.state.slice142;
        this.state.slice142 = this.state.slice23 | this.state.slice142;
        // slice88 and slice67 pass terms into slice113. slice67 is then recycled as slice140 ^
        // (slice10 & slice89) and, through slice138 and slice81, added into slice43.
        this.state.slice88 = this.state.slice89 ^ this.state.slice88;
        this.state.slice67 = this.state.slice88 ^ this.state.slice67;
        this.state.slice113 = this.state.slice67 ^ this.state.slice113;
        this.state.slice67 = this.state.slice10 & this.state.slice89;
        this.state.slice67 = this.state.slice140 ^ this.state.slice67;
        this.state.slice138 = this.state.slice67 ^ this.state.slice138;
        this.state.slice81 = this.state.slice138 ^ this.state.slice81;
        this.state.slice43 = this.state.slice81 ^ this.state.slice43;
        // The new slice43 drives the last large run with slice135, slice159, slice112, slice129,
        // slice164, slice5, slice51, slice118, slice121, slice35 and slice27. slice81 and slice138
        // both start as slice135 & ~slice43.
        this.state.slice81 = this.state.slice135 & ~this.state.slice43;
        this.state.slice138 = this.state.slice135 & ~this.state.slice43;
        this.state.slice138 = this.state.slice159 ^ this.state.slice138;
        this.state.slice67 = this.state.slice121 & this.state.slice138;
        this.state.slice140 = this.state.slice112 & ~this.state.slice43;
        this.state.slice140 = this.state.slice121 & this.state.slice140;
        this.state.slice88 = this.state.slice129 & ~this.state.slice43;
        this.state.slice88 = this.state.slice164 ^ this.state.slice88;
        this.state.slice88 = this.state.slice35 & ~this.state.slice88;
        // slice5 & ~slice43 is computed five times (slice56, slice74, slice124, slice104,
        // slice164), and slice43 | slice5 three times, because each copy is combined with a
        // different field right after.
        this.state.slice77 = this.state.slice43 | this.state.slice5;
        this.state.slice77 = this.state.slice51 ^ this.state.slice77;
        this.state.slice77 = this.state.slice121 & this.state.slice77;
        this.state.slice56 = this.state.slice5 & ~this.state.slice43;
        this.state.slice56 = this.state.slice51 ^ this.state.slice56;
        this.state.slice74 = this.state.slice5 & ~this.state.slice43;
        this.state.slice74 = this.state.slice135 ^ this.state.slice74;
        this.state.slice74 = this.state.slice121 & this.state.slice74;
        this.state.slice124 = this.state.slice5 & ~this.state.slice43;
        this.state.slice124 = this.state.slice159 ^ this.state.slice124;
        this.state.slice74 = this.state.slice124 ^ this.state.slice74;
        this.state.slice74 = this.state.slice35 & ~this.state.slice74;
        this.state.slice124 = this.state.slice43 | this.state.slice112;
        this.state.slice141 = this.state.slice121 & ~this.state.slice124;
        this.state.slice104 = this.state.slice129 ^ this.state.slice43;
        this.state.slice140 = this.state.slice104 ^ this.state.slice140;
        this.state.slice104 = this.state.slice135 & ~this.state.slice43;
        this.state.slice104 = this.state.slice5 ^ this.state.slice104;
        this.state.slice104 = this.state.slice104 | this.state.slice121;
        this.state.slice104 = this.state.slice56 ^ this.state.slice104;
        this.state.slice139 = this.state.slice118 ^ this.state.slice43;
        this.state.slice139 = this.state.slice121 & this.state.slice139;
        this.state.slice139 = this.state.slice81 ^ this.state.slice139;
        this.state.slice139 = this.state.slice35 & ~this.state.slice139;
        this.state.slice139 = this.state.slice104 ^ this.state.slice139;
        this.state.slice104 = this.state.slice43 | this.state.slice118;
        this.state.slice104 = this.state.slice121 & this.state.slice104;
        this.state.slice104 = this.state.slice138 ^ this.state.slice104;
        this.state.slice88 = this.state.slice104 ^ this.state.slice88;
        this.state.slice104 = this.state.slice5 & ~this.state.slice43;
        this.state.slice104 = this.state.slice118 ^ this.state.slice104;
        this.state.slice104 = this.state.slice121 & ~this.state.slice104;
        this.state.slice129 = this.state.slice129 & ~this.state.slice43;
        this.state.slice129 = this.state.slice135 ^ this.state.slice129;
        this.state.slice135 = this.state.slice43 | this.state.slice5;
        this.state.slice135 = this.state.slice112 ^ this.state.slice135;
        this.state.slice135 = this.state.slice135 | this.state.slice121;
        this.state.slice135 = this.state.slice124 ^ this.state.slice135;
        this.state.slice135 = this.state.slice35 & this.state.slice135;
        this.state.slice135 = this.state.slice140 ^ this.state.slice135;
        // slice135 is gated by slice27 as slice27 & ~x. It then takes slice74 and finally slice86
        // by plain XOR, and it is left holding that result.
        this.state.slice135 = this.state.slice27 & ~this.state.slice135;
        this.state.slice159 = this.state.slice43 | this.state.slice159;
        this.state.slice159 = this.state.slice112 ^ this.state.slice159;
        this.state.slice67 = this.state.slice159 ^ this.state.slice67;
        this.state.slice159 = this.state.slice164 ^ this.state.slice43;
        this.state.slice140 = this.state.slice121 & this.state.slice159;
        this.state.slice140 = this.state.slice56 ^ this.state.slice140;
        this.state.slice56 = this.state.slice159 ^ this.state.slice121;
        this.state.slice74 = this.state.slice56 ^ this.state.slice74;
        this.state.slice135 = this.state.slice74 ^ this.state.slice135;
        this.state.slice135 = this.state.slice135 ^ this.state.slice86;
        this.state.slice159 = this.state.slice121 & ~this.state.slice159;
        this.state.slice159 = this.state.slice129 ^ this.state.slice159;
        this.state.slice159 = this.state.slice35 & this.state.slice159;
        this.state.slice159 = this.state.slice164 ^ this.state.slice159;
        // slice159 is gated the same way by slice27, combined with slice104 and added into
        // slice46.
        this.state.slice159 = this.state.slice27 & ~this.state.slice159;
        // slice5 ^ (slice5 & ~slice43) reduces to slice5 & slice43.
        this.state.slice164 = this.state.slice5 & ~this.state.slice43;
        this.state.slice164 = this.state.slice5 ^ this.state.slice164;
        this.state.slice104 = this.state.slice164 ^ this.state.slice104;
        this.state.slice104 = this.state.slice35 & ~this.state.slice104;
        this.state.slice104 = this.state.slice67 ^ this.state.slice104;
        this.state.slice159 = this.state.slice104 ^ this.state.slice159;
        this.state.slice46 = this.state.slice159 ^ this.state.slice46;
        // slice77, selected by slice35 and slice27 and combined with slice139, is added into
        // slice6. slice6 had been read with its incoming value in the slice60 and slice52 runs.
        this.state.slice159 = this.state.slice43 | this.state.slice51;
        this.state.slice159 = this.state.slice112 ^ this.state.slice159;
        this.state.slice77 = this.state.slice159 ^ this.state.slice77;
        this.state.slice77 = this.state.slice35 & ~this.state.slice77;
        this.state.slice77 = this.state.slice140 ^ this.state.slice77;
        this.state.slice77 = this.state.slice77 & this.state.slice27;
        this.state.slice77 = this.state.slice139 ^ this.state.slice77;
        this.state.slice6 = this.state.slice77 ^ this.state.slice6;
        this.state.slice77 = this.state.slice43 | this.state.slice5;
        this.state.slice141 = this.state.slice77 ^ this.state.slice141;
        // slice118 is masked by ~slice43, gated by slice35 and slice27, XORed with slice88 and
        // added into slice20.
        this.state.slice118 = this.state.slice118 & ~this.state.slice43;
        this.state.slice118 = this.state.slice35 & this.state.slice118;
        this.state.slice118 = this.state.slice141 ^ this.state.slice118;
        this.state.slice118 = this.state.slice27 & this.state.slice118;
        this.state.slice118 = this.state.slice88 ^ this.state.slice118;
        this.state.slice20 = this.state.slice118 ^ this.state.slice20;

        // slice89 (slice34 ^ slice2) is narrowed by slice26 and XORed with slice157 (slice2 &
        // ~slice34). It is then carried through slice103, slice105 and slice113 into slice45.
        this.state.slice89 = this.state.slice26 & this.state.slice89;
        this.state.slice89 = this.state.slice157 ^ this.state.slice89;
        this.state.slice103 = this.state.slice89 ^ this.state.slice103;
        this.state.slice103 = this.state.slice105 | this.state.slice103;
        this.state.slice103 = this.state.slice113 ^ this.state.slice103;
        this.state.slice45 = this.state.slice103 ^ this.state.slice45;
        // The last products of slice45, slice29 and slice53. slice29 ^ (slice53 | slice45 |
        // slice29) reduces to (slice53 | slice45) & ~slice29, and slice45 ^ (slice53 | slice45)
        // reduces to slice53 & ~slice45. Every field keeps its last assigned value after the
        // return.
        this.state.slice103 = this.state.slice45 | this.state.slice29;
        this.state.slice113 = this.state.slice53 | this.state.slice103;
        this.state.slice113 = this.state.slice29 ^ this.state.slice113;
        this.state.slice89 = this.state.slice53 | this.state.slice45;
        this.state.slice89 = this.state.slice45 ^ this.state.slice89;
        this.state.slice157 = this.state.slice45 & ~this.state.slice53;
    }
}
