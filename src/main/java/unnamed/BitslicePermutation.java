/*
 * Runs one fixed boolean circuit over the word fields of a shared CipherState, through the
 * BlockTransform interface. The constructor binds the state object. Each transform call then runs
 * a straight-line sequence of AND, AND-NOT, OR, XOR and NOT steps on those fields, so every bit
 * position of the words evaluates the same boolean function independently of the others. Many
 * fields act both as inputs and as scratch registers, and results are XOR-folded into selected
 * state words, several of which are then complemented. Each step reads values left by earlier
 * steps and by earlier calls, so the statement order and the state's contents at entry fully
 * decide the outcome.
 */
package unnamed;

/**
 * Keeps no working values of its own: every intermediate lives in a field of the shared
 * CipherState, so two instances built on the same state object read and overwrite the same words.
 */
final class BitslicePermutation implements BlockTransform
{
	/**
	 * The state of the cipher
	 */
	private CipherState s;

	/**
	 * Construct the BitslicePermutation object.
	 * 
	 * @param s the state object of the cipher
	 */
	BitslicePermutation(CipherState s)
	{
        // Stores the reference rather than a copy, so transform changes the very object the caller
        // passed in, and anything else holding that object sees every change.
        this.s = s;
	}

	/**
	 * Applies the bit-sliced boolean network to the words of the shared
	 * cipher state. The two byte arrays are not read or written here.
	 */
	@Override
	public final void transform(byte[] in, byte[] out)
    {
        // w91 is used as scratch from the first step: these three lines reduce it to w28 ^ ((w95 ^
        // w91) & ~w121). That consumes its entry value, so any later read of w91 sees this derived
        // value, not the original.
        s.w91 = s.w95 ^ s.w91;

        // The a & ~b idiom keeps the bits of a where b is 0; with a = 1100 and b = 1010 it yields
        // 0100. All operators act bitwise, so each bit position is computed as a separate lane of
        // the same circuit.
        s.w91 = s.w91 & (~s.w121);

        s.w91 = s.w28 ^ s.w91;

        s.w66 = s.w91 ^ s.w66;

        // w123 and w177 are read at their entry values here. The next block overwrites both as
        // temporaries, so these steps must stay ahead of those assignments.
        s.w66 = s.w123 & (~s.w66);

        s.w66 = s.w177 ^ s.w66;

        s.w46 = s.w66 ^ s.w46;

        // From here w38, w46 and w164 act as the main select inputs. w66 and the following
        // registers receive their AND and AND-NOT combinations, which later steps reuse instead of
        // recomputing.
        s.w66 = s.w46 & (~s.w164);

        s.w177 = s.w38 & s.w66;

        s.w123 = s.w38 & (~s.w46);

        s.w91 = s.w38 & s.w46;

        s.w28 = s.w46 & s.w164;

        // w28 now holds w46 & w164, so this equals w164 & ~w46. For a lane with w46 = 0 and w164 =
        // 1, w28 is 0 and w95 is 1; with w46 = w164 = 1, w28 is 1 and w95 is 0.
        s.w95 = s.w164 & (~s.w28);

        s.w131 = s.w28 ^ s.w131;

        s.w91 = s.w28 ^ s.w91;

        // w33 captures w76 & w91 before the next step widens w91 with an OR; swapping the two
        // lines would change w33.
        s.w33 = s.w76 & s.w91;

        s.w91 = s.w91 | s.w76;

        // Builds (w46 ^ (w38 & w28)) | w76 in w185; the OR forces the result to 1 in every lane
        // where w76 is set.
        s.w185 = s.w38 & s.w28;

        s.w185 = s.w46 ^ s.w185;

        s.w185 = s.w185 | s.w76;

        s.w173 = s.w28 ^ s.w173;

        s.w74 = s.w76 & s.w173;

        s.w74 = s.w131 ^ s.w74;

        s.w85 = s.w173 | s.w76;

        s.w85 = s.w131 ^ s.w85;

        s.w58 = s.w46 ^ s.w58;

        s.w58 = s.w76 & s.w58;

        s.w58 = s.w173 ^ s.w58;

        // Clearing lanes where w30 is 1 here, and forcing lanes to 1 with w30 | x elsewhere, makes
        // w30 a select input for this part of the circuit. It keeps that role until w30 is itself
        // updated by an XOR fold much further down.
        s.w58 = s.w58 & (~s.w30);

        s.w173 = s.w46 | s.w164;

        s.w131 = s.w38 & (~s.w173);

        s.w131 = s.w164 ^ s.w131;

        s.w131 = s.w76 & s.w131;

        s.w187 = s.w38 & s.w173;

        s.w187 = s.w95 ^ s.w187;

        s.w94 = s.w76 | s.w187;

        s.w94 = s.w119 ^ s.w94;

        s.w131 = s.w187 ^ s.w131;

        s.w131 = s.w131 & (~s.w30);

        // Recomputes w38 & w173 because w187 was overwritten in between. Neither operand has
        // changed since it was last computed, so the value is the same as before.
        s.w187 = s.w38 & s.w173;

        // w173 is narrowed only after w187 has read its wider value. Since w173 held w46 | w164,
        // the result is w46 & ~w164, which the next few reads use until w173 is reassigned.
        s.w173 = s.w173 & (~s.w164);

        s.w187 = s.w173 ^ s.w187;

        s.w187 = s.w76 | s.w187;

        s.w119 = s.w38 & (~s.w173);

        s.w119 = s.w66 ^ s.w119;

        s.w119 = s.w119 & (~s.w76);

        s.w99 = s.w164 & (~s.w46);

        s.w6 = s.w99 ^ s.w6;

        s.w73 = s.w6 & (~s.w76);

        s.w73 = s.w123 ^ s.w73;

        s.w73 = s.w30 | s.w73;

        s.w73 = s.w94 ^ s.w73;

        s.w94 = s.w6 & (~s.w76);

        s.w94 = s.w46 ^ s.w94;

        s.w94 = s.w30 | s.w94;

        s.w123 = s.w38 & s.w99;

        s.w123 = s.w173 ^ s.w123;

        s.w119 = s.w123 ^ s.w119;

        s.w119 = s.w30 | s.w119;

        // w46 and w164 have not changed since the early XOR into w46, so w173 becomes their XOR.
        // The later products of w38 with w173 or ~w173 all see this value.
        s.w173 = s.w46 ^ s.w164;

        s.w177 = s.w173 ^ s.w177;

        s.w185 = s.w177 ^ s.w185;

        s.w58 = s.w185 ^ s.w58;

        // The product w38 & ~w173 is rebuilt here and again below because each copy is transformed
        // in place at once by a different XOR and mask.
        s.w185 = s.w38 & (~s.w173);

        s.w185 = s.w95 ^ s.w185;

        s.w187 = s.w185 ^ s.w187;

        s.w119 = s.w187 ^ s.w119;

        s.w187 = s.w38 & (~s.w173);

        s.w187 = s.w66 ^ s.w187;

        s.w187 = s.w76 & s.w187;

        s.w187 = s.w6 ^ s.w187;

        s.w187 = s.w187 & (~s.w30);

        s.w187 = s.w74 ^ s.w187;

        // Where w54 is 1 the lane receives the complement of w187, and where w54 is 0 it is forced
        // to 0; for w54 = 1 and w187 = 0 the lane becomes 1.
        s.w187 = s.w54 & (~s.w187);

        s.w74 = s.w38 & s.w173;

        s.w74 = s.w66 ^ s.w74;

        s.w74 = s.w74 & (~s.w76);

        s.w74 = s.w28 ^ s.w74;

        s.w74 = s.w74 & (~s.w30);

        s.w74 = s.w85 ^ s.w74;

        s.w74 = s.w74 & s.w54;

        s.w74 = s.w119 ^ s.w74;

        // First XOR fold into a state word: w129 keeps its previous bits, flipped wherever w74 is
        // 1. The updated w129 then drives the following block as a select input.
        s.w129 = s.w74 ^ s.w129;

        s.w143 = s.w143 & s.w129;

        s.w143 = s.w52 ^ s.w143;

        s.w52 = s.w129 & s.w126;

        s.w52 = s.w90 ^ s.w52;

        s.w49 = s.w129 & s.w49;

        s.w49 = s.w8 ^ s.w49;

        s.w49 = s.w161 & s.w49;

        s.w60 = s.w129 | s.w60;

        s.w60 = s.w126 ^ s.w60;

        s.w49 = s.w60 ^ s.w49;

        // w38 is read at its entry value here. It is first reassigned after the w9 fold, so moving
        // this step past that point would mix in a different quantity.
        s.w49 = s.w49 ^ s.w38;

        // The newly formed w49 is combined with w64 into the AND, AND-NOT, XOR and OR forms held
        // in w60, w126, w8, w74, w119 and w85. The w132-driven block below selects among these
        // forms.
        s.w60 = s.w49 & s.w64;

        s.w126 = s.w64 & (~s.w60);

        s.w8 = s.w49 & (~s.w64);

        s.w90 = s.w14 & s.w49;

        s.w74 = s.w49 ^ s.w64;

        s.w119 = s.w64 | s.w49;

        s.w85 = s.w64 & (~s.w49);

        s.w128 = s.w129 & (~s.w128);

        s.w128 = s.w3 ^ s.w128;

        s.w128 = s.w161 & (~s.w128);

        s.w128 = s.w143 ^ s.w128;

        s.w24 = s.w128 ^ s.w24;

        // w24 was just folded, and this block derives its combinations with w86 and w44. For
        // example, w128 = (w24 | w86) ^ w86 reduces to w24 & ~w86 before the mask by w44.
        s.w128 = s.w24 | s.w86;

        s.w128 = s.w86 ^ s.w128;

        s.w128 = s.w128 & (~s.w44);

        s.w143 = ~s.w24;

        s.w3 = s.w86 & (~s.w24);

        s.w3 = s.w44 | s.w3;

        s.w66 = s.w86 ^ s.w24;

        s.w6 = s.w66 & s.w44;

        s.w185 = s.w24 | s.w86;

        s.w150 = s.w150 & s.w129;

        s.w150 = s.w168 ^ s.w150;

        s.w150 = s.w161 & (~s.w150);

        s.w65 = s.w129 & (~s.w65);

        s.w65 = s.w17 ^ s.w65;

        s.w150 = s.w65 ^ s.w150;

        s.w93 = s.w150 ^ s.w93;

        s.w150 = s.w93 & (~s.w122);

        s.w65 = s.w93 & (~s.w122);

        s.w146 = s.w146 & s.w129;

        s.w146 = s.w165 ^ s.w146;

        s.w146 = s.w161 & (~s.w146);

        s.w146 = s.w52 ^ s.w146;

        s.w42 = s.w146 ^ s.w42;

        s.w146 = s.w124 & (~s.w42);

        s.w52 = ~s.w42;

        s.w165 = s.w38 & (~s.w173);

        s.w165 = s.w164 ^ s.w165;

        s.w165 = s.w165 | s.w76;

        s.w165 = s.w123 ^ s.w165;

        s.w131 = s.w165 ^ s.w131;

        s.w187 = s.w131 ^ s.w187;

        // Folds the accumulated w187 into w121. The steps that follow use w121 either as x &
        // ~w121, which is 0 in lanes where w121 = 1, or as x | w121, which is 1 there. Either way,
        // w121 decides per lane whether each following XOR sees the other operand or a constant.
        s.w121 = s.w187 ^ s.w121;

        s.w183 = s.w183 & (~s.w121);

        s.w183 = s.w179 ^ s.w183;

        s.w179 = s.w121 | s.w88;

        s.w179 = s.w125 ^ s.w179;

        s.w179 = s.w97 & (~s.w179);

        s.w179 = s.w0 ^ s.w179;

        s.w179 = s.w179 | s.w83;

        s.w96 = s.w96 & (~s.w121);

        s.w96 = s.w138 ^ s.w96;

        s.w96 = s.w97 & (~s.w96);

        s.w142 = s.w121 & (~s.w142);

        s.w142 = s.w163 ^ s.w142;

        s.w138 = s.w88 & (~s.w121);

        s.w138 = s.w163 ^ s.w138;

        s.w92 = s.w121 | s.w92;

        s.w92 = s.w180 ^ s.w92;

        s.w92 = s.w97 & (~s.w92);

        s.w92 = s.w142 ^ s.w92;

        s.w48 = s.w121 | s.w48;

        s.w48 = s.w43 ^ s.w48;

        s.w48 = s.w48 & s.w97;

        s.w48 = s.w138 ^ s.w48;

        s.w48 = s.w48 | s.w83;

        s.w48 = s.w92 ^ s.w48;

        // Folds w48 into w132. w132 then steers a block that mixes it with w14 and with the
        // w49/w64 combinations prepared earlier.
        s.w132 = s.w48 ^ s.w132;

        s.w48 = s.w132 & (~s.w49);

        s.w48 = s.w85 ^ s.w48;

        s.w48 = s.w14 & s.w48;

        s.w92 = s.w132 & (~s.w49);

        s.w92 = s.w49 ^ s.w92;

        s.w48 = s.w92 ^ s.w48;

        s.w138 = s.w132 & s.w60;

        s.w138 = s.w74 ^ s.w138;

        s.w90 = s.w138 ^ s.w90;

        s.w43 = s.w132 & (~s.w60);

        s.w142 = s.w43 & (~s.w14);

        s.w142 = s.w138 ^ s.w142;

        s.w43 = s.w14 | s.w43;

        s.w43 = s.w92 ^ s.w43;

        s.w92 = s.w132 & (~s.w119);

        s.w92 = s.w119 ^ s.w92;

        s.w92 = s.w92 | s.w14;

        s.w138 = s.w132 & s.w119;

        s.w138 = s.w8 ^ s.w138;

        s.w180 = s.w132 & s.w49;

        s.w180 = s.w74 ^ s.w180;

        s.w74 = s.w132 & (~s.w64);

        s.w74 = s.w64 ^ s.w74;

        s.w163 = s.w132 & (~s.w64);

        s.w163 = s.w163 & (~s.w14);

        s.w163 = s.w74 ^ s.w163;

        s.w74 = s.w132 & s.w60;

        s.w0 = s.w132 & s.w85;

        s.w0 = s.w64 ^ s.w0;

        s.w125 = s.w132 & (~s.w60);

        s.w125 = s.w85 ^ s.w125;

        s.w187 = s.w132 & s.w8;

        s.w131 = s.w132 & s.w64;

        s.w131 = s.w8 ^ s.w131;

        s.w131 = s.w131 & (~s.w14);

        s.w131 = s.w180 ^ s.w131;

        s.w180 = s.w49 ^ s.w132;

        s.w180 = s.w180 ^ s.w14;

        // w126 still holds w64 & ~w60 from when w60 was w49 & w64. w60 is overwritten a few steps
        // further down, so this order keeps the earlier value.
        s.w126 = s.w126 ^ s.w132;

        s.w126 = s.w14 & (~s.w126);

        s.w126 = s.w74 ^ s.w126;

        s.w119 = s.w132 & (~s.w119);

        s.w119 = s.w14 | s.w119;

        s.w119 = s.w0 ^ s.w119;

        s.w60 = s.w132 & s.w60;

        s.w60 = s.w64 ^ s.w60;

        s.w60 = s.w14 & s.w60;

        s.w60 = s.w74 ^ s.w60;

        s.w88 = s.w88 ^ s.w121;

        s.w96 = s.w88 ^ s.w96;

        s.w88 = s.w121 | s.w181;

        s.w88 = s.w18 ^ s.w88;

        s.w141 = s.w88 ^ s.w141;

        s.w141 = s.w141 & (~s.w83);

        s.w88 = s.w182 & (~s.w121);

        s.w88 = s.w184 ^ s.w88;

        // w164 is folded here, so every later read of w164 as a select input sees the updated
        // word; all the earlier steps used its entry value.
        s.w164 = s.w88 ^ s.w164;

        s.w88 = ~s.w164;

        s.w18 = s.w87 & s.w121;

        s.w18 = s.w57 ^ s.w18;

        // Folds w18 into w34, then derives the AND, AND-NOT, XOR, OR and complement forms of w34
        // with w124 that the w26 block below combines. Here w165 = w124 & ~(w34 & w124) reduces to
        // w124 & ~w34.
        s.w34 = s.w18 ^ s.w34;

        s.w18 = s.w34 & (~s.w124);

        s.w0 = s.w124 & (~s.w34);

        s.w8 = s.w34 & s.w124;

        s.w165 = s.w124 & (~s.w8);

        s.w123 = s.w34 ^ s.w124;

        s.w17 = s.w123 & s.w42;

        s.w168 = ~s.w34;

        s.w95 = s.w34 | s.w124;

        s.w177 = s.w95 & (~s.w124);

        s.w157 = s.w121 | s.w157;

        s.w157 = s.w114 ^ s.w157;

        s.w157 = s.w157 & s.w97;

        s.w182 = s.w121 & (~s.w182);

        s.w182 = s.w184 ^ s.w182;

        s.w108 = s.w182 ^ s.w108;

        s.w182 = s.w108 & s.w122;

        s.w184 = s.w108 & (~s.w93);

        s.w166 = s.w121 | s.w166;

        s.w166 = s.w162 ^ s.w166;

        s.w144 = s.w166 ^ s.w144;

        s.w141 = s.w144 ^ s.w141;

        s.w20 = s.w141 ^ s.w20;

        s.w19 = s.w19 & s.w121;

        s.w19 = s.w181 ^ s.w19;

        s.w19 = s.w97 & (~s.w19);

        s.w19 = s.w183 ^ s.w19;

        s.w19 = s.w19 & (~s.w83);

        s.w19 = s.w96 ^ s.w19;

        // w135 is folded here, and w19 is reused at once to hold w135 & w24. Later, w135 pairs
        // with w26 and w2 as a select input.
        s.w135 = s.w19 ^ s.w135;

        s.w19 = s.w135 & s.w24;

        s.w162 = s.w162 & (~s.w121);

        s.w162 = s.w70 ^ s.w162;

        s.w157 = s.w162 ^ s.w157;

        s.w179 = s.w157 ^ s.w179;

        // w46 still holds the value XORed into it near the start, since it is not reassigned until
        // just below; this XOR brings that early result into w179.
        s.w179 = s.w179 ^ s.w46;

        s.w157 = s.w179 | s.w44;

        s.w162 = s.w179 & s.w44;

        s.w70 = ~s.w179;

        s.w87 = s.w121 | s.w87;

        s.w87 = s.w57 ^ s.w87;

        s.w149 = s.w87 ^ s.w149;

        s.w87 = ~s.w149;

        s.w173 = s.w38 & s.w173;

        s.w173 = s.w99 ^ s.w173;

        s.w173 = s.w76 & s.w173;

        // w46 is recycled from this point, after its last read as the early fold value. The new
        // value is w28 ^ (w38 & ~w46), where w28 still holds w46 & w164 from the start.
        s.w46 = s.w38 & (~s.w46);

        s.w46 = s.w28 ^ s.w46;

        s.w173 = s.w46 ^ s.w173;

        s.w173 = s.w30 | s.w173;

        s.w33 = s.w46 ^ s.w33;

        s.w173 = s.w33 ^ s.w173;

        s.w173 = s.w54 & (~s.w173);

        s.w173 = s.w58 ^ s.w173;

        // Folds the w173 chain into w9. w9 then combines with w89, w112, w115, w134 and w63 to
        // produce the value folded into w26.
        s.w9 = s.w173 ^ s.w9;

        s.w173 = s.w9 | s.w89;

        s.w58 = s.w115 | s.w173;

        s.w58 = s.w9 ^ s.w58;

        s.w33 = s.w173 & s.w112;

        s.w173 = s.w112 & (~s.w173);

        s.w173 = s.w58 ^ s.w173;

        s.w58 = s.w89 & (~s.w9);

        s.w28 = s.w89 & (~s.w58);

        s.w133 = s.w58 ^ s.w133;

        s.w133 = s.w133 & (~s.w112);

        s.w133 = s.w158 ^ s.w133;

        s.w118 = s.w58 ^ s.w118;

        // w38 is overwritten only now, after every read of its entry value; from here it is
        // scratch holding w9 & ~w89.
        s.w38 = s.w9 & (~s.w89);

        s.w76 = s.w112 & (~s.w38);

        s.w76 = s.w118 ^ s.w76;

        s.w35 = s.w76 ^ s.w35;

        s.w153 = s.w38 ^ s.w153;

        s.w153 = s.w112 & (~s.w153);

        s.w153 = s.w28 ^ s.w153;

        s.w153 = s.w134 & (~s.w153);

        s.w28 = s.w89 | s.w38;

        s.w76 = s.w9 ^ s.w89;

        s.w118 = s.w76 & (~s.w115);

        s.w118 = s.w76 ^ s.w118;

        s.w118 = s.w118 & s.w112;

        s.w118 = s.w158 ^ s.w118;

        s.w118 = s.w134 & (~s.w118);

        s.w118 = s.w173 ^ s.w118;

        s.w118 = s.w63 | s.w118;

        s.w109 = s.w76 ^ s.w109;

        s.w173 = s.w109 & (~s.w112);

        s.w173 = s.w109 ^ s.w173;

        s.w158 = s.w109 & s.w112;

        s.w109 = s.w112 & (~s.w109);

        s.w109 = s.w58 ^ s.w109;

        s.w58 = s.w115 | s.w76;

        s.w58 = s.w38 ^ s.w58;

        s.w58 = s.w112 & (~s.w58);

        s.w38 = s.w76 ^ s.w115;

        s.w33 = s.w38 ^ s.w33;

        s.w153 = s.w33 ^ s.w153;

        s.w118 = s.w153 ^ s.w118;

        // Folds w118 into w26. The long run below splits w26 against w135 and the w34/w124
        // combinations, which is why those were prepared first.
        s.w26 = s.w118 ^ s.w26;

        s.w118 = s.w135 & (~s.w26);

        s.w33 = s.w26 & s.w95;

        s.w38 = s.w26 & s.w18;

        s.w38 = s.w177 ^ s.w38;

        s.w99 = s.w26 & s.w34;

        s.w99 = s.w123 ^ s.w99;

        s.w99 = s.w99 & s.w42;

        s.w57 = s.w26 ^ s.w135;

        s.w96 = s.w26 & s.w124;

        s.w96 = s.w34 ^ s.w96;

        s.w183 = s.w96 & (~s.w42);

        s.w181 = s.w26 & (~s.w34);

        s.w181 = s.w18 ^ s.w181;

        s.w181 = s.w181 & (~s.w42);

        // w177 holds w34 & ~w124 here, computed as (w34 | w124) & ~w124. The AND-NOT therefore
        // keeps the lanes of w26 outside it before the XOR with w0, which holds w124 & ~w34.
        s.w177 = s.w26 & (~s.w177);

        s.w177 = s.w0 ^ s.w177;

        s.w177 = s.w177 & (~s.w42);

        s.w18 = s.w26 & (~s.w8);

        s.w18 = s.w95 ^ s.w18;

        s.w141 = s.w26 & s.w124;

        s.w183 = s.w141 ^ s.w183;

        s.w141 = s.w26 & (~s.w165);

        s.w141 = s.w123 ^ s.w141;

        s.w144 = s.w42 | s.w141;

        s.w166 = s.w26 & (~s.w34);

        s.w166 = s.w124 ^ s.w166;

        s.w114 = s.w42 | s.w166;

        s.w166 = s.w42 | s.w166;

        s.w0 = s.w26 & s.w0;

        s.w0 = s.w42 | s.w0;

        s.w175 = s.w26 & s.w135;

        s.w71 = s.w135 & (~s.w175);

        s.w104 = s.w105 & s.w175;

        s.w127 = s.w26 | s.w135;

        s.w101 = s.w127 & (~s.w135);

        s.w139 = s.w26 & (~s.w135);

        s.w147 = s.w105 & s.w139;

        s.w154 = s.w105 & s.w139;

        s.w156 = s.w26 & (~s.w165);

        s.w156 = s.w95 ^ s.w156;

        s.w0 = s.w156 ^ s.w0;

        s.w144 = s.w156 ^ s.w144;

        s.w156 = s.w26 & (~s.w95);

        s.w156 = s.w95 ^ s.w156;

        s.w156 = s.w42 | s.w156;

        s.w156 = s.w33 ^ s.w156;

        s.w33 = s.w26 & (~s.w165);

        s.w72 = s.w42 | s.w33;

        s.w72 = s.w141 ^ s.w72;

        s.w114 = s.w33 ^ s.w114;

        s.w33 = s.w26 & (~s.w123);

        s.w141 = s.w33 & (~s.w42);

        s.w141 = s.w18 ^ s.w141;

        s.w17 = s.w33 ^ s.w17;

        s.w33 = s.w26 & (~s.w124);

        s.w33 = s.w124 ^ s.w33;

        s.w33 = s.w33 & (~s.w42);

        s.w33 = s.w96 ^ s.w33;

        s.w96 = s.w26 & (~s.w34);

        s.w96 = s.w123 ^ s.w96;

        s.w166 = s.w96 ^ s.w166;

        s.w42 = s.w96 & (~s.w42);

        s.w42 = s.w38 ^ s.w42;

        s.w177 = s.w96 ^ s.w177;

        s.w95 = s.w26 & s.w95;

        s.w95 = s.w8 ^ s.w95;

        s.w146 = s.w95 ^ s.w146;

        s.w95 = s.w9 & (~s.w115);

        s.w8 = s.w95 & s.w112;

        s.w8 = s.w134 & s.w8;

        s.w8 = s.w173 ^ s.w8;

        s.w8 = s.w63 | s.w8;

        s.w173 = s.w9 & s.w89;

        s.w36 = s.w173 ^ s.w36;

        s.w36 = s.w36 & s.w112;

        s.w173 = s.w9 & (~s.w115);

        s.w173 = s.w76 ^ s.w173;

        s.w58 = s.w173 ^ s.w58;

        s.w58 = s.w134 & (~s.w58);

        s.w58 = s.w109 ^ s.w58;

        s.w58 = s.w63 & s.w58;

        s.w58 = s.w153 ^ s.w58;

        // Folds the w58 result into w30. From here w30 is read at its new value and paired with
        // w44 and w179, unlike the early steps, which used its entry value.
        s.w30 = s.w58 ^ s.w30;

        s.w58 = s.w44 ^ s.w30;

        s.w153 = s.w44 & s.w30;

        s.w109 = s.w44 & (~s.w30);

        s.w173 = s.w30 | s.w109;

        s.w173 = s.w173 & (~s.w179);

        s.w76 = s.w30 & (~s.w44);

        s.w96 = s.w30 & (~s.w76);

        s.w38 = s.w96 & (~s.w179);

        s.w123 = s.w179 | s.w96;

        s.w18 = s.w44 | s.w30;

        s.w111 = ~s.w30;

        s.w69 = s.w115 | s.w9;

        s.w69 = s.w28 ^ s.w69;

        s.w28 = s.w112 | s.w69;

        s.w28 = s.w95 ^ s.w28;

        s.w28 = s.w134 & s.w28;

        s.w28 = s.w133 ^ s.w28;

        s.w8 = s.w28 ^ s.w8;

        // w40 is folded, and w8 is set at once to its complement, so w8 no longer holds the value
        // it had before.
        s.w40 = s.w8 ^ s.w40;

        s.w8 = ~s.w40;

        s.w36 = s.w69 ^ s.w36;

        s.w36 = s.w134 & s.w36;

        s.w158 = s.w69 ^ s.w158;

        s.w36 = s.w158 ^ s.w36;

        s.w36 = s.w36 & (~s.w63);

        s.w36 = s.w35 ^ s.w36;

        // Folds w36 into w12, then prepares w12/w20 combinations. w69 | w20 equals w12 | w20
        // because w69 is w12 & ~w20.
        s.w12 = s.w36 ^ s.w12;

        s.w36 = s.w20 & (~s.w12);

        s.w35 = s.w36 & (~s.w122);

        s.w158 = s.w12 ^ s.w20;

        s.w69 = s.w12 & (~s.w20);

        s.w28 = s.w69 | s.w20;

        s.w133 = ~s.w12;

        s.w95 = s.w20 & s.w12;

        // Combines w46 as set after its recycling with w91 as last widened by w76. Neither has
        // changed since, so this step uses those values.
        s.w91 = s.w46 ^ s.w91;

        s.w94 = s.w91 ^ s.w94;

        s.w94 = s.w54 & s.w94;

        s.w94 = s.w73 ^ s.w94;

        // Folds w94 into w61. Most steps of the following long block read w61 through an AND or
        // AND-NOT, so it acts as the per-lane select input there.
        s.w61 = s.w94 ^ s.w61;

        s.w94 = s.w61 & (~s.w100);

        s.w94 = s.w136 ^ s.w94;

        s.w73 = s.w61 & (~s.w39);

        s.w73 = s.w1 ^ s.w73;

        s.w73 = s.w73 & (~s.w15);

        s.w73 = s.w81 ^ s.w73;

        s.w91 = s.w61 & (~s.w39);

        s.w91 = s.w39 ^ s.w91;

        s.w91 = s.w31 | s.w91;

        s.w46 = s.w61 & s.w136;

        s.w46 = s.w39 ^ s.w46;

        s.w98 = s.w61 & s.w171;

        s.w98 = s.w155 ^ s.w98;

        s.w113 = s.w98 ^ s.w113;

        s.w98 = s.w61 & (~s.w136);

        s.w98 = s.w1 ^ s.w98;

        s.w68 = s.w61 & s.w171;

        s.w91 = s.w68 ^ s.w91;

        s.w91 = s.w23 & s.w91;

        s.w68 = s.w61 & (~s.w186);

        s.w68 = s.w15 | s.w68;

        s.w68 = s.w46 ^ s.w68;

        s.w46 = s.w61 & (~s.w100);

        s.w46 = s.w155 ^ s.w46;

        s.w13 = s.w61 & s.w171;

        s.w13 = s.w100 ^ s.w13;

        s.w13 = s.w31 | s.w13;

        s.w151 = s.w61 & (~s.w151);

        s.w151 = s.w130 ^ s.w151;

        // w159 is folded and then crossed with w86, w24 and w44. Here w24 still holds the value
        // folded into it earlier, since it is recycled only later.
        s.w159 = s.w151 ^ s.w159;

        s.w151 = s.w159 & s.w86;

        s.w151 = s.w151 & (~s.w24);

        s.w151 = s.w86 ^ s.w151;

        s.w6 = s.w151 ^ s.w6;

        s.w130 = s.w86 & (~s.w159);

        s.w130 = s.w130 & (~s.w24);

        s.w130 = s.w86 ^ s.w130;

        s.w137 = s.w159 & (~s.w86);

        s.w116 = s.w137 & (~s.w24);

        s.w116 = s.w137 ^ s.w116;

        s.w128 = s.w116 ^ s.w128;

        s.w116 = s.w24 | s.w137;

        s.w116 = s.w86 ^ s.w116;

        s.w137 = s.w24 | s.w137;

        s.w79 = s.w159 | s.w86;

        s.w79 = s.w79 ^ s.w24;

        s.w79 = s.w79 & s.w44;

        s.w106 = s.w159 & (~s.w24);

        s.w106 = s.w86 ^ s.w106;

        s.w152 = s.w44 | s.w106;

        s.w152 = s.w151 ^ s.w152;

        s.w151 = s.w106 & (~s.w44);

        s.w151 = s.w86 ^ s.w151;

        s.w79 = s.w106 ^ s.w79;

        s.w106 = ~s.w159;

        s.w80 = s.w159 ^ s.w86;

        s.w185 = s.w80 ^ s.w185;

        s.w59 = s.w44 | s.w185;

        s.w59 = s.w137 ^ s.w59;

        s.w185 = s.w185 & (~s.w44);

        s.w137 = s.w24 | s.w80;

        s.w137 = s.w159 ^ s.w137;

        s.w16 = s.w44 | s.w137;

        s.w16 = s.w86 ^ s.w16;

        s.w137 = s.w44 | s.w137;

        s.w137 = s.w116 ^ s.w137;

        s.w116 = s.w24 | s.w80;

        s.w116 = s.w86 ^ s.w116;

        s.w86 = s.w116 & (~s.w44);

        s.w86 = s.w116 ^ s.w86;

        s.w116 = s.w80 ^ s.w24;

        s.w3 = s.w116 ^ s.w3;

        s.w116 = s.w80 & (~s.w24);

        s.w116 = s.w159 ^ s.w116;

        s.w185 = s.w116 ^ s.w185;

        s.w80 = s.w80 & s.w44;

        s.w80 = s.w66 ^ s.w80;

        s.w159 = s.w159 & (~s.w44);

        s.w159 = s.w130 ^ s.w159;

        s.w148 = s.w61 & (~s.w148);

        s.w148 = s.w172 ^ s.w148;

        // Folds w148 into w2. Through the next block, w2 pairs with w135, w24, w149 and w105 until
        // it is recycled as scratch.
        s.w2 = s.w148 ^ s.w2;

        s.w148 = s.w105 & s.w2;

        s.w148 = s.w57 ^ s.w148;

        s.w172 = s.w135 & s.w2;

        s.w101 = s.w2 | s.w101;

        s.w101 = s.w118 ^ s.w101;

        s.w130 = s.w2 & (~s.w24);

        s.w66 = s.w130 ^ s.w135;

        s.w116 = s.w135 & s.w130;

        s.w116 = s.w130 ^ s.w116;

        s.w116 = s.w116 & s.w149;

        s.w130 = s.w127 & (~s.w2);

        s.w130 = s.w139 ^ s.w130;

        s.w75 = s.w2 | s.w71;

        s.w75 = s.w10 & (~s.w75);

        s.w175 = s.w175 ^ s.w2;

        s.w104 = s.w175 ^ s.w104;

        s.w104 = s.w10 & (~s.w104);

        s.w104 = s.w148 ^ s.w104;

        s.w148 = s.w2 | s.w127;

        s.w148 = s.w127 ^ s.w148;

        s.w147 = s.w148 ^ s.w147;

        s.w147 = s.w10 & s.w147;

        s.w175 = s.w2 | s.w24;

        s.w169 = s.w135 & (~s.w175);

        s.w169 = s.w175 ^ s.w169;

        s.w169 = s.w149 | s.w169;

        s.w116 = s.w175 ^ s.w116;

        s.w120 = s.w135 & s.w175;

        s.w103 = s.w149 | s.w175;

        s.w25 = s.w135 & s.w175;

        s.w25 = s.w24 ^ s.w25;

        s.w169 = s.w25 ^ s.w169;

        s.w169 = s.w169 & (~s.w40);

        s.w175 = s.w175 & (~s.w24);

        s.w25 = s.w118 & (~s.w2);

        s.w25 = s.w57 ^ s.w25;

        s.w145 = s.w105 & (~s.w25);

        s.w77 = s.w105 & s.w25;

        s.w107 = ~s.w2;

        s.w188 = s.w2 | s.w127;

        s.w188 = s.w71 ^ s.w188;

        s.w188 = s.w105 & s.w188;

        s.w188 = s.w101 ^ s.w188;

        s.w101 = s.w2 | s.w135;

        s.w101 = s.w127 ^ s.w101;

        s.w170 = s.w105 & (~s.w101);

        s.w62 = s.w24 & (~s.w2);

        s.w189 = s.w135 & s.w62;

        s.w189 = s.w189 & (~s.w149);

        s.w190 = s.w149 | s.w62;

        s.w190 = s.w66 ^ s.w190;

        s.w66 = s.w135 & s.w62;

        s.w62 = s.w62 & s.w149;

        s.w191 = s.w139 & (~s.w2);

        s.w191 = s.w10 & (~s.w191);

        s.w192 = s.w2 ^ s.w24;

        s.w193 = s.w192 & (~s.w149);

        s.w194 = s.w135 & (~s.w192);

        s.w194 = s.w24 ^ s.w194;

        s.w62 = s.w194 ^ s.w62;

        s.w62 = s.w40 | s.w62;

        s.w62 = s.w116 ^ s.w62;

        s.w66 = s.w192 ^ s.w66;

        s.w193 = s.w66 ^ s.w193;

        s.w193 = s.w193 & (~s.w40);

        s.w66 = s.w127 & (~s.w2);

        s.w66 = s.w57 ^ s.w66;

        s.w66 = s.w105 & s.w66;

        s.w66 = s.w25 ^ s.w66;

        s.w75 = s.w66 ^ s.w75;

        s.w75 = s.w34 | s.w75;

        s.w57 = s.w57 & (~s.w2);

        s.w77 = s.w57 ^ s.w77;

        s.w71 = s.w2 | s.w71;

        s.w71 = s.w135 ^ s.w71;

        s.w66 = s.w71 | s.w105;

        s.w66 = s.w25 ^ s.w66;

        s.w191 = s.w66 ^ s.w191;

        s.w75 = s.w191 ^ s.w75;

        s.w45 = s.w75 ^ s.w45;

        s.w145 = s.w71 ^ s.w145;

        s.w127 = s.w127 & (~s.w2);

        s.w127 = s.w135 ^ s.w127;

        s.w170 = s.w127 ^ s.w170;

        s.w127 = s.w127 & (~s.w105);

        s.w127 = s.w101 ^ s.w127;

        s.w147 = s.w127 ^ s.w147;

        s.w147 = s.w34 | s.w147;

        s.w127 = s.w2 & s.w24;

        s.w101 = s.w149 | s.w127;

        s.w101 = s.w19 ^ s.w101;

        s.w101 = s.w40 | s.w101;

        s.w120 = s.w127 ^ s.w120;

        s.w19 = s.w135 & s.w127;

        s.w71 = s.w40 | s.w19;

        s.w101 = s.w19 ^ s.w101;

        s.w19 = s.w135 & (~s.w127);

        s.w19 = s.w2 ^ s.w19;

        s.w19 = s.w19 & (~s.w149);

        s.w19 = s.w120 ^ s.w19;

        s.w120 = s.w135 & (~s.w127);

        s.w120 = s.w149 | s.w120;

        s.w120 = s.w192 ^ s.w120;

        s.w71 = s.w120 ^ s.w71;

        s.w172 = s.w127 ^ s.w172;

        s.w120 = s.w135 & (~s.w127);

        s.w120 = s.w24 ^ s.w120;

        s.w189 = s.w120 ^ s.w189;

        s.w189 = s.w189 & (~s.w40);

        s.w189 = s.w190 ^ s.w189;

        s.w127 = s.w24 & (~s.w127);

        s.w127 = s.w135 & (~s.w127);

        s.w127 = s.w175 ^ s.w127;

        s.w127 = s.w149 & (~s.w127);

        s.w175 = s.w135 & s.w2;

        s.w175 = s.w2 ^ s.w175;

        s.w175 = s.w175 & (~s.w149);

        s.w175 = s.w172 ^ s.w175;

        s.w172 = s.w135 & (~s.w2);

        s.w172 = s.w135 ^ s.w172;

        // w24 is recycled as scratch from here. Every read of its folded value comes earlier, and
        // the steps below that read w24 get this new temporary.
        s.w24 = s.w172 & (~s.w105);

        s.w24 = s.w148 ^ s.w24;

        s.w24 = s.w10 & (~s.w24);

        s.w24 = s.w188 ^ s.w24;

        s.w147 = s.w24 ^ s.w147;

        // w39 still holds its entry value, since it is first reassigned further down; XORing it
        // into w147 ends this branch.
        s.w147 = s.w147 ^ s.w39;

        s.w172 = s.w105 & s.w172;

        s.w172 = s.w130 ^ s.w172;

        s.w172 = s.w10 & s.w172;

        s.w172 = s.w170 ^ s.w172;

        s.w172 = s.w172 & (~s.w34);

        s.w172 = s.w104 ^ s.w172;

        // XOR followed by complement leaves w56 = ~(w56 ^ w172), an XNOR. A lane with w172 = 1 and
        // w56 = 0 becomes 1 after the XOR and 0 after the NOT.
        s.w56 = s.w172 ^ s.w56;

        s.w56 = ~s.w56;

        s.w118 = s.w118 & (~s.w2);

        s.w118 = s.w26 ^ s.w118;

        s.w154 = s.w118 ^ s.w154;

        s.w154 = s.w10 & (~s.w154);

        s.w154 = s.w145 ^ s.w154;

        s.w145 = s.w135 & s.w2;

        s.w145 = s.w192 ^ s.w145;

        s.w127 = s.w145 ^ s.w127;

        s.w169 = s.w127 ^ s.w169;

        s.w103 = s.w145 ^ s.w103;

        s.w103 = s.w103 & (~s.w40);

        s.w103 = s.w175 ^ s.w103;

        s.w149 = s.w145 & (~s.w149);

        s.w149 = s.w194 ^ s.w149;

        s.w149 = s.w40 | s.w149;

        s.w149 = s.w19 ^ s.w149;

        // w2 is reused as scratch now that its reads as a select input are done; this chain builds
        // the value folded into w134 at its end.
        s.w2 = s.w139 ^ s.w2;

        s.w2 = s.w105 & (~s.w2);

        s.w2 = s.w57 ^ s.w2;

        s.w2 = s.w10 & s.w2;

        s.w2 = s.w77 ^ s.w2;

        s.w2 = s.w34 | s.w2;

        s.w2 = s.w154 ^ s.w2;

        s.w134 = s.w2 ^ s.w134;

        // Earlier AND steps read w136 at its entry value, and it is replaced only here; moving
        // this line up would change those results.
        s.w136 = s.w61 & (~s.w136);

        s.w81 = s.w61 & (~s.w81);

        s.w81 = s.w7 ^ s.w81;

        s.w81 = s.w31 | s.w81;

        s.w81 = s.w98 ^ s.w81;

        s.w81 = s.w23 & (~s.w81);

        s.w98 = s.w61 & (~s.w7);

        s.w2 = s.w98 & (~s.w15);

        s.w2 = s.w61 ^ s.w2;

        s.w13 = s.w2 ^ s.w13;

        s.w13 = s.w23 & (~s.w13);

        s.w98 = s.w15 | s.w98;

        s.w1 = s.w61 & s.w1;

        s.w1 = s.w39 ^ s.w1;

        s.w1 = s.w1 & s.w15;

        s.w39 = s.w61 & (~s.w155);

        s.w39 = s.w7 ^ s.w39;

        s.w39 = s.w15 | s.w39;

        s.w39 = s.w94 ^ s.w39;

        s.w39 = s.w31 | s.w39;

        s.w39 = s.w68 ^ s.w39;

        s.w81 = s.w39 ^ s.w81;

        // w50 is folded, and w81 is recycled as its complement. The new w50 then gates the w4
        // block through OR and AND-NOT, forcing or clearing the lanes where w50 = 1.
        s.w50 = s.w81 ^ s.w50;

        s.w81 = ~s.w50;

        s.w155 = s.w155 ^ s.w61;

        s.w98 = s.w155 ^ s.w98;

        s.w110 = s.w61 & (~s.w110);

        s.w110 = s.w78 ^ s.w110;

        s.w22 = s.w110 ^ s.w22;

        s.w187 = s.w22 & (~s.w187);

        s.w187 = s.w142 ^ s.w187;

        s.w90 = s.w22 & (~s.w90);

        s.w90 = s.w92 ^ s.w90;

        s.w90 = s.w30 & s.w90;

        s.w48 = s.w22 & s.w48;

        s.w48 = s.w126 ^ s.w48;

        s.w90 = s.w48 ^ s.w90;

        // w55 becomes ~(w55 ^ w90), the same XNOR pattern used for the other complemented outputs.
        s.w55 = s.w90 ^ s.w55;

        s.w55 = ~s.w55;

        s.w125 = s.w22 & s.w125;

        s.w125 = s.w119 ^ s.w125;

        s.w85 = s.w22 & s.w85;

        s.w85 = s.w43 ^ s.w85;

        s.w85 = s.w30 & (~s.w85);

        s.w85 = s.w187 ^ s.w85;

        s.w29 = s.w85 ^ s.w29;

        s.w163 = s.w22 & (~s.w163);

        s.w163 = s.w180 ^ s.w163;

        s.w74 = s.w22 & (~s.w74);

        s.w74 = s.w60 ^ s.w74;

        s.w74 = s.w74 & s.w30;

        s.w74 = s.w163 ^ s.w74;

        s.w112 = s.w74 ^ s.w112;

        s.w138 = s.w22 & s.w138;

        s.w138 = s.w131 ^ s.w138;

        s.w138 = s.w30 & (~s.w138);

        s.w138 = s.w125 ^ s.w138;

        s.w51 = s.w138 ^ s.w51;

        s.w51 = ~s.w51;

        s.w102 = s.w61 & s.w102;

        s.w102 = s.w27 ^ s.w102;

        // Folds w102 into w4. w4 then selects per lane which of the precomputed w26-block values
        // reach the XORs below.
        s.w4 = s.w102 ^ s.w4;

        s.w156 = s.w4 & (~s.w156);

        s.w156 = s.w72 ^ s.w156;

        s.w17 = s.w4 & s.w17;

        s.w17 = s.w42 ^ s.w17;

        s.w17 = s.w50 | s.w17;

        s.w114 = s.w4 & (~s.w114);

        s.w114 = s.w146 ^ s.w114;

        s.w114 = s.w114 & (~s.w50);

        s.w144 = s.w4 & (~s.w144);

        s.w144 = s.w177 ^ s.w144;

        s.w17 = s.w144 ^ s.w17;

        s.w7 = s.w17 ^ s.w7;

        s.w7 = ~s.w7;

        s.w99 = s.w4 & (~s.w99);

        s.w99 = s.w33 ^ s.w99;

        s.w141 = s.w4 & s.w141;

        s.w141 = s.w165 ^ s.w141;

        s.w141 = s.w50 | s.w141;

        s.w141 = s.w156 ^ s.w141;

        s.w161 = s.w141 ^ s.w161;

        s.w161 = ~s.w161;

        s.w181 = s.w4 & (~s.w181);

        s.w181 = s.w0 ^ s.w181;

        s.w114 = s.w181 ^ s.w114;

        s.w47 = s.w114 ^ s.w47;

        s.w183 = s.w4 & s.w183;

        s.w183 = s.w166 ^ s.w183;

        s.w183 = s.w50 | s.w183;

        s.w183 = s.w99 ^ s.w183;

        s.w21 = s.w183 ^ s.w21;

        s.w183 = s.w61 & (~s.w100);

        s.w183 = s.w100 ^ s.w183;

        s.w176 = s.w183 ^ s.w176;

        s.w176 = s.w176 & (~s.w31);

        s.w176 = s.w73 ^ s.w176;

        s.w176 = s.w23 & (~s.w176);

        s.w1 = s.w183 ^ s.w1;

        s.w1 = s.w31 | s.w1;

        s.w1 = s.w113 ^ s.w1;

        s.w176 = s.w1 ^ s.w176;

        // Folds w176 into w54. The following block derives w54's combinations with w30, w44, w76,
        // w58 and w109, masked by w179 and w164. It finishes by updating w9, w121 and w129.
        s.w54 = s.w176 ^ s.w54;

        s.w176 = s.w44 ^ s.w54;

        s.w1 = s.w54 | s.w18;

        s.w1 = s.w58 ^ s.w1;

        s.w1 = s.w179 | s.w1;

        s.w113 = s.w54 | s.w30;

        s.w113 = s.w58 ^ s.w113;

        s.w38 = s.w113 ^ s.w38;

        s.w113 = s.w76 & (~s.w54);

        s.w173 = s.w113 ^ s.w173;

        s.w173 = s.w164 | s.w173;

        s.w73 = s.w54 | s.w76;

        s.w73 = s.w30 ^ s.w73;

        s.w100 = s.w58 & (~s.w54);

        s.w18 = s.w54 | s.w18;

        s.w18 = s.w44 ^ s.w18;

        s.w99 = s.w179 | s.w18;

        s.w157 = s.w18 ^ s.w157;

        s.w157 = s.w164 | s.w157;

        s.w50 = s.w153 & (~s.w54);

        s.w50 = s.w50 & (~s.w179);

        s.w50 = s.w164 | s.w50;

        s.w166 = s.w54 | s.w30;

        s.w166 = s.w96 ^ s.w166;

        s.w96 = s.w76 & (~s.w54);

        s.w96 = s.w76 ^ s.w96;

        s.w96 = s.w179 | s.w96;

        s.w114 = s.w30 & (~s.w54);

        s.w96 = s.w114 ^ s.w96;

        s.w114 = s.w54 | s.w30;

        s.w114 = s.w30 ^ s.w114;

        s.w114 = s.w114 & (~s.w179);

        s.w114 = s.w100 ^ s.w114;

        s.w100 = s.w109 & (~s.w54);

        s.w100 = s.w109 ^ s.w100;

        s.w181 = s.w179 | s.w100;

        s.w181 = s.w176 ^ s.w181;

        s.w176 = s.w44 & (~s.w54);

        s.w176 = s.w30 ^ s.w176;

        s.w1 = s.w176 ^ s.w1;

        s.w50 = s.w1 ^ s.w50;

        s.w176 = s.w179 & s.w176;

        s.w176 = s.w113 ^ s.w176;

        s.w157 = s.w176 ^ s.w157;

        s.w157 = s.w157 & (~s.w49);

        s.w44 = s.w54 | s.w44;

        s.w44 = s.w76 ^ s.w44;

        s.w99 = s.w44 ^ s.w99;

        s.w44 = s.w54 | s.w76;

        s.w44 = s.w44 & (~s.w179);

        s.w44 = s.w18 ^ s.w44;

        s.w44 = s.w164 | s.w44;

        s.w44 = s.w114 ^ s.w44;

        s.w157 = s.w44 ^ s.w157;

        // w61 has not been reassigned since its fold, so its folded value is XORed in here before
        // the complement.
        s.w157 = s.w157 ^ s.w61;

        s.w157 = ~s.w157;

        // w44 is overwritten with ~w54 only after its last read in this block.
        s.w44 = ~s.w54;

        s.w114 = s.w76 & (~s.w54);

        s.w114 = s.w153 ^ s.w114;

        s.w153 = s.w179 | s.w114;

        s.w153 = s.w100 ^ s.w153;

        s.w153 = s.w153 & (~s.w164);

        s.w153 = s.w38 ^ s.w153;

        s.w114 = s.w114 & (~s.w179);

        s.w114 = s.w166 ^ s.w114;

        s.w114 = s.w114 & (~s.w164);

        s.w114 = s.w181 ^ s.w114;

        s.w181 = s.w109 & (~s.w54);

        s.w181 = s.w58 ^ s.w181;

        s.w162 = s.w181 ^ s.w162;

        s.w162 = s.w164 | s.w162;

        s.w162 = s.w96 ^ s.w162;

        s.w162 = s.w49 | s.w162;

        s.w162 = s.w153 ^ s.w162;

        s.w9 = s.w162 ^ s.w9;

        s.w179 = s.w181 & (~s.w179);

        s.w179 = s.w73 ^ s.w179;

        s.w173 = s.w179 ^ s.w173;

        s.w173 = s.w173 & (~s.w49);

        s.w173 = s.w114 ^ s.w173;

        s.w121 = s.w173 ^ s.w121;

        s.w76 = s.w54 | s.w76;

        s.w76 = s.w109 ^ s.w76;

        s.w123 = s.w76 ^ s.w123;

        s.w123 = s.w123 & (~s.w164);

        s.w123 = s.w99 ^ s.w123;

        s.w123 = s.w49 | s.w123;

        s.w123 = s.w50 ^ s.w123;

        // w129 was folded once near the start and is folded again here, then complemented. Its
        // final value is ~(w129 ^ w74 ^ w123), with w129 taken at entry and w74 and w123 as they
        // stood at their folds.
        s.w129 = s.w123 ^ s.w129;

        s.w129 = ~s.w129;

        s.w183 = s.w15 | s.w183;

        s.w183 = s.w183 & (~s.w31);

        s.w183 = s.w98 ^ s.w183;

        s.w13 = s.w183 ^ s.w13;

        // Folds w13 into w32. w32 then gates the w193, w137, w152, w159, w103, w86, w59, w62, w16,
        // w151 and w101 chains, which end in separate state words.
        s.w32 = s.w13 ^ s.w32;

        s.w193 = s.w32 | s.w193;

        s.w193 = s.w149 ^ s.w193;

        s.w37 = s.w193 ^ s.w37;

        s.w137 = s.w32 & (~s.w137);

        s.w137 = s.w6 ^ s.w137;

        s.w137 = s.w164 & (~s.w137);

        s.w152 = s.w32 & s.w152;

        s.w152 = s.w79 ^ s.w152;

        s.w152 = s.w152 & (~s.w164);

        s.w159 = s.w32 & s.w159;

        s.w159 = s.w164 | s.w159;

        s.w103 = s.w103 | s.w32;

        s.w103 = s.w169 ^ s.w103;

        s.w89 = s.w103 ^ s.w89;

        s.w86 = s.w32 & (~s.w86);

        s.w86 = s.w3 ^ s.w86;

        s.w152 = s.w86 ^ s.w152;

        s.w83 = s.w152 ^ s.w83;

        s.w83 = ~s.w83;

        s.w137 = s.w86 ^ s.w137;

        s.w137 = s.w137 ^ s.w31;

        s.w137 = ~s.w137;

        s.w59 = s.w32 & s.w59;

        s.w59 = s.w185 ^ s.w59;

        s.w159 = s.w59 ^ s.w159;

        s.w41 = s.w159 ^ s.w41;

        s.w62 = s.w62 & (~s.w32);

        s.w62 = s.w189 ^ s.w62;

        s.w67 = s.w62 ^ s.w67;

        s.w16 = s.w32 & (~s.w16);

        s.w16 = s.w128 ^ s.w16;

        // Reuses w164 as scratch: it holds w16 & ~w164, then that value XORed with w151, which is
        // folded into w84. From here the updated w164 is no longer available.
        s.w164 = s.w16 & (~s.w164);

        s.w151 = s.w32 & (~s.w151);

        s.w151 = s.w80 ^ s.w151;

        s.w164 = s.w151 ^ s.w164;

        s.w84 = s.w164 ^ s.w84;

        s.w101 = s.w101 & (~s.w32);

        s.w101 = s.w71 ^ s.w101;

        // w15 still holds its entry value here, since it is reassigned only further down; the XOR
        // and NOT leave w101 as ~(w101 ^ w15).
        s.w101 = s.w101 ^ s.w15;

        s.w101 = ~s.w101;

        s.w171 = s.w61 & s.w171;

        s.w171 = s.w186 ^ s.w171;

        s.w186 = s.w171 & (~s.w15);

        s.w186 = s.w136 ^ s.w186;

        s.w31 = s.w186 & (~s.w31);

        s.w171 = s.w15 | s.w171;

        s.w171 = s.w46 ^ s.w171;

        s.w31 = s.w171 ^ s.w31;

        s.w91 = s.w31 ^ s.w91;

        // Folds w91 into w140. The final block combines w140 with w20, w12, w122, w108 and w93 and
        // folds results into w11 and w97.
        s.w140 = s.w91 ^ s.w140;

        s.w91 = s.w108 & (~s.w140);

        s.w95 = s.w95 & (~s.w140);

        s.w95 = s.w20 ^ s.w95;

        s.w95 = s.w95 & s.w122;

        s.w31 = s.w93 & s.w140;

        s.w171 = s.w31 & (~s.w122);

        s.w171 = s.w108 & s.w171;

        s.w171 = s.w132 & (~s.w171);

        s.w46 = s.w28 & (~s.w140);

        s.w46 = s.w20 ^ s.w46;

        s.w15 = s.w122 | s.w140;

        s.w186 = s.w15 & (~s.w108);

        s.w15 = s.w15 | s.w108;

        s.w136 = s.w20 & (~s.w140);

        s.w136 = s.w69 ^ s.w136;

        s.w136 = s.w122 & (~s.w136);

        // w61 is recycled only now, after its last read as a select input. w4 still holds its
        // folded value for the AND-NOT below.
        s.w61 = s.w12 & (~s.w140);

        s.w61 = s.w20 ^ s.w61;

        s.w61 = s.w122 | s.w61;

        s.w61 = s.w158 ^ s.w61;

        s.w61 = s.w4 & (~s.w61);

        s.w71 = s.w140 | s.w20;

        s.w71 = s.w158 ^ s.w71;

        s.w164 = s.w71 & (~s.w122);

        s.w164 = s.w46 ^ s.w164;

        s.w95 = s.w71 ^ s.w95;

        s.w61 = s.w95 ^ s.w61;

        s.w95 = s.w93 & (~s.w140);

        s.w71 = s.w95 & (~s.w122);

        s.w71 = s.w31 ^ s.w71;

        s.w91 = s.w71 ^ s.w91;

        s.w71 = s.w108 & s.w95;

        s.w46 = s.w95 & (~s.w122);

        s.w184 = s.w46 ^ s.w184;

        s.w184 = s.w132 & s.w184;

        s.w184 = s.w186 ^ s.w184;

        s.w184 = s.w184 & (~s.w64);

        s.w95 = s.w95 ^ s.w122;

        s.w95 = s.w95 ^ s.w108;

        s.w186 = s.w140 | s.w158;

        s.w186 = s.w20 ^ s.w186;

        s.w46 = s.w140 | s.w20;

        s.w46 = s.w36 ^ s.w46;

        s.w46 = s.w46 & (~s.w122);

        s.w151 = s.w140 | s.w12;

        s.w151 = s.w20 ^ s.w151;

        s.w151 = s.w122 & (~s.w151);

        s.w151 = s.w158 ^ s.w151;

        s.w151 = s.w4 & s.w151;

        s.w80 = s.w140 & (~s.w122);

        s.w80 = s.w31 ^ s.w80;

        s.w36 = s.w36 & (~s.w140);

        s.w36 = s.w122 | s.w36;

        s.w36 = s.w186 ^ s.w36;

        s.w151 = s.w36 ^ s.w151;

        s.w158 = s.w140 | s.w158;

        s.w158 = s.w12 ^ s.w158;

        s.w46 = s.w158 ^ s.w46;

        s.w46 = s.w4 & s.w46;

        s.w46 = s.w164 ^ s.w46;

        // w124 is never assigned in this method, so it still holds its entry value. It decides per
        // lane between the AND and OR forms of w46 that feed w11 and w97.
        s.w164 = s.w46 & s.w124;

        s.w164 = s.w61 ^ s.w164;

        s.w11 = s.w164 ^ s.w11;

        s.w46 = s.w124 | s.w46;

        s.w46 = s.w61 ^ s.w46;

        s.w97 = s.w46 ^ s.w97;

        s.w136 = s.w158 ^ s.w136;

        s.w136 = s.w4 & (~s.w136);

        s.w158 = s.w122 | s.w140;

        // w46 ends the call holding the complement of the folded w140.
        s.w46 = ~s.w140;
    }
}
