/*
 * Runs one long straight-line boolean circuit over the words of a CipherState supplied at
 * construction; the class keeps no other state. Every step uses only AND, OR, XOR and NOT, so each
 * bit position of the words is computed independently and no value carries between positions. The
 * single method is a chain of sub-circuits: each builds terms from a few selector words, XORs its
 * result into a longer-lived word, and later sub-circuits read that updated word as an input.
 * These dependences fix the statement order. Callers see the effect only through the shared state
 * object.
 */
package unnamed;

/**
 * One round of a bitsliced boolean circuit: every step combines words of the
 * shared {@link CipherState} with AND, OR, XOR and NOT and writes the result
 * back into the state.
 */
final class RoundTransform implements BlockTransform {

  /**
   * Holds the reference exactly as passed in, so every write in transformBlock lands in that one
   * CipherState object and is visible to any other code holding it. A null argument would make the
   * first field access in transformBlock throw NullPointerException.
   */
  private CipherState state;

  /**
   * Stores the given object without copying it, so transforms built with the same CipherState all
   * read and write one set of words.
   */
  RoundTransform(CipherState state) {
    this.state = state;
  }

  // The buffers are not read or written; the round works only on the state words.
  @Override
  public final void transformBlock(byte[] input, byte[] output) {
    // This group, up to the word43 update, reads word34, word139, word105, word69, word2, word94,
    // word152, word10 and word141 while they still hold their entry values. Each of them is
    // overwritten further down, most within the next few dozen statements, so moving the group
    // later would feed it freshly computed values.
    this.state.word67 = this.state.word67 & ~this.state.word34;
    this.state.word67 = this.state.word139 ^ this.state.word67;
    this.state.word67 = this.state.word105 | this.state.word67;
    this.state.word67 = this.state.word69 ^ this.state.word67;
    // word67 has been built in four steps from its own entry value. XORing it into word64, and
    // that sum into word45, leaves the chain's output in word45, which later sub-circuits read
    // (word78 = word45 ^ word29 further down) and which is XOR-updated once more near the end.
    this.state.word64 = this.state.word67 ^ this.state.word64;
    this.state.word45 = this.state.word64 ^ this.state.word45;
    this.state.word114 = this.state.word2 | this.state.word114;
    this.state.word114 = this.state.word94 ^ this.state.word114;
    this.state.word114 = this.state.word114 | this.state.word34;
    this.state.word114 = this.state.word152 ^ this.state.word114;
    // The word114 chain is mixed into word96's entry value, masked by word10 and XORed with
    // word141, then folded into word43. word96 and word114 are reused as scratch right after, so
    // only word43 keeps this result.
    this.state.word96 = this.state.word114 ^ this.state.word96;
    this.state.word96 = this.state.word10 & this.state.word96;
    this.state.word96 = this.state.word141 ^ this.state.word96;
    this.state.word43 = this.state.word96 ^ this.state.word43;
    // word78 absorbs word116 and the sum is folded into word30, the main selector of the next
    // stretch. word78 is overwritten on the very next line, so this combination of the old word116
    // and word78 survives only inside word30.
    this.state.word78 = this.state.word116 ^ this.state.word78;
    this.state.word30 = this.state.word78 ^ this.state.word30;
    // word78 now holds word30 & word0. It is the first of several two-input terms of word30 and
    // word0 (OR in word97, AND-NOT in word18 and word147, XOR later) that the following statements
    // combine with word62, word54 and word38.
    this.state.word78 = this.state.word30 & this.state.word0;
    // x & ~y keeps the bits of x where y is 0: with word62 = 1100 and word78 = 1010 in the low
    // four bits, word116 becomes 1100 & 0101 = 0100.
    this.state.word116 = this.state.word62 & ~this.state.word78;
    // word96 and word141 both receive word62 & word78. word141 is then turned into word54 AND NOT
    // that term, while word96 is later XORed with word18, so each copy feeds a different
    // expression.
    this.state.word96 = this.state.word62 & this.state.word78;
    this.state.word141 = this.state.word62 & this.state.word78;
    this.state.word141 = this.state.word54 & ~this.state.word141;
    this.state.word114 = this.state.word54 & this.state.word78;
    // Because word78 is word30 & word0, word0 & ~word78 reduces to word0 & ~word30. With word0 = 1
    // and word30 = 1 the result is 0, with word0 = 1 and word30 = 0 it is 1, and where word0 is 0
    // it is 0. The same value is built again directly as word147 further down.
    this.state.word152 = this.state.word0 & ~this.state.word78;
    // word62 & ~word152 is computed four times, into word94, word64, word67 and finally word152
    // itself, because each copy is combined differently next. The last copy overwrites word152, so
    // the three earlier reads must come first.
    this.state.word94 = this.state.word62 & ~this.state.word152;
    this.state.word64 = this.state.word62 & ~this.state.word152;
    this.state.word64 = this.state.word30 ^ this.state.word64;
    this.state.word67 = this.state.word62 & ~this.state.word152;
    this.state.word67 = this.state.word78 ^ this.state.word67;
    this.state.word67 = this.state.word67 | this.state.word54;
    this.state.word152 = this.state.word62 & ~this.state.word152;
    // This word69 is consumed only by the word139 chain a few lines below. After that, word69 is
    // reassigned from word160, word59 and word38.
    this.state.word69 = this.state.word30 | this.state.word160;
    this.state.word69 = this.state.word163 ^ this.state.word69;
    this.state.word69 = this.state.word69 ^ this.state.word38;
    // word139 ends as word69 ^ ((word163 ^ (word108 & ~word30 & word38)) & ~word6). Wherever word6
    // is 1 the inner term is cleared, leaving word69 unchanged in those bits.
    this.state.word139 = this.state.word108 & ~this.state.word30;
    this.state.word139 = this.state.word139 & this.state.word38;
    this.state.word139 = this.state.word163 ^ this.state.word139;
    this.state.word139 = this.state.word139 & ~this.state.word6;
    this.state.word139 = this.state.word69 ^ this.state.word139;
    this.state.word69 = this.state.word160 & ~this.state.word30;
    this.state.word69 = this.state.word59 ^ this.state.word69;
    this.state.word69 = this.state.word69 & this.state.word38;
    // word30 | word0 is short-lived here. word97 is rewritten three times later (as word116 ^
    // word54, then word30 ^ word0, then in the word9 sub-circuit), so each read takes whichever
    // value was written last.
    this.state.word97 = this.state.word30 | this.state.word0;
    // x ^ (y & ~x) equals x | y because the two operands never share a 1 bit, so word87 ends as
    // word54 & ~(word30 | word0 | word62). For example, word30 = word0 = word62 = 0 with word54 =
    // 1 gives 1, and any 1 among the first three gives 0.
    this.state.word87 = this.state.word62 & ~this.state.word97;
    this.state.word87 = this.state.word97 ^ this.state.word87;
    this.state.word87 = this.state.word54 & ~this.state.word87;
    this.state.word111 = this.state.word62 & this.state.word97;
    this.state.word111 = this.state.word30 ^ this.state.word111;
    // word114 still holds word54 & word78. After word111 is mixed in, ORing with word38 forces 1
    // wherever word38 is 1, so this term matters only where word38 is 0.
    this.state.word114 = this.state.word111 ^ this.state.word114;
    this.state.word114 = this.state.word38 | this.state.word114;
    this.state.word111 = this.state.word54 & this.state.word111;
    this.state.word162 = this.state.word97 | this.state.word54;
    this.state.word116 = this.state.word97 ^ this.state.word116;
    this.state.word97 = this.state.word116 ^ this.state.word54;
    // word18 = word30 & ~word0 is the remaining one-sided split. word78 marks bits where both
    // words are 1, word18 bits where only word30 is, and word147 (below) bits where only word0 is.
    this.state.word18 = this.state.word30 & ~this.state.word0;
    this.state.word152 = this.state.word18 ^ this.state.word152;
    this.state.word152 = this.state.word152 & ~this.state.word54;
    // word153 is read here with its entry value. It is read once more in the word66 chain below
    // before the word9 sub-circuit overwrites it, so both readers see the same value.
    this.state.word152 = this.state.word153 ^ this.state.word152;
    this.state.word130 = this.state.word18 ^ this.state.word62;
    this.state.word111 = this.state.word130 ^ this.state.word111;
    this.state.word130 = this.state.word18 & ~this.state.word54;
    this.state.word130 = this.state.word116 ^ this.state.word130;
    this.state.word130 = this.state.word38 | this.state.word130;
    // word18 is folded into the word62 & word78 term that word96 has held since the start of this
    // stretch. The result is consumed once, in the word116 chain just below, and word96 is then
    // rebuilt from word62, word97 and word78.
    this.state.word96 = this.state.word18 ^ this.state.word96;
    this.state.word116 = this.state.word62 & this.state.word18;
    this.state.word116 = this.state.word78 ^ this.state.word116;
    this.state.word116 = this.state.word54 & ~this.state.word116;
    this.state.word116 = this.state.word96 ^ this.state.word116;
    this.state.word116 = this.state.word116 & ~this.state.word38;
    this.state.word116 = this.state.word97 ^ this.state.word116;
    // word18 is narrowed to word62 & word18 and then XORed with word97. word97 has just been reset
    // to word30 ^ word0, after word116 consumed its previous value, so these three statements
    // depend on their order.
    this.state.word18 = this.state.word62 & this.state.word18;
    this.state.word97 = this.state.word30 ^ this.state.word0;
    this.state.word18 = this.state.word97 ^ this.state.word18;
    // word67 holds ((word62 & ~word152) ^ word78) | word54 from earlier. Here it is XORed with
    // word18 and cleared wherever word38 is 1. One more XOR with word94 finishes it, and it then
    // enters the word11 update.
    this.state.word67 = this.state.word18 ^ this.state.word67;
    this.state.word67 = this.state.word67 & ~this.state.word38;
    this.state.word96 = this.state.word62 & this.state.word97;
    this.state.word96 = this.state.word78 ^ this.state.word96;
    this.state.word99 = this.state.word62 & ~this.state.word97;
    this.state.word99 = this.state.word78 ^ this.state.word99;
    // a ^ (a & ~b) equals a & b, so these two steps give word60 & word30. For example, word60 = 1
    // and word30 = 0 gives 1 ^ 1 = 0, and word60 = 1 and word30 = 1 gives 1 ^ 0 = 1.
    this.state.word78 = this.state.word60 & ~this.state.word30;
    this.state.word78 = this.state.word60 ^ this.state.word78;
    this.state.word78 = this.state.word78 & this.state.word38;
    // XOR with word30, mask by ~word6, then XOR with word30 again: where word6 is 1 the expression
    // collapses to word30, and where word6 is 0 it is the term from the line above. word78 then
    // keeps only the bits where word14 is 1 and that result is 0.
    this.state.word78 = this.state.word30 ^ this.state.word78;
    this.state.word78 = this.state.word78 & ~this.state.word6;
    this.state.word78 = this.state.word30 ^ this.state.word78;
    this.state.word78 = this.state.word14 & ~this.state.word78;
    // word0 & ~word30 equals the value word152 held after its first assignment. It is rebuilt here
    // because word152 has been overwritten twice since.
    this.state.word147 = this.state.word0 & ~this.state.word30;
    this.state.word144 = this.state.word62 & this.state.word147;
    // word66 gathers word54, word144, word64, word38 and word111. ORing with word38 before the XOR
    // with word111 makes the result the complement of word111 wherever word38 is 1.
    this.state.word66 = this.state.word54 & ~this.state.word144;
    this.state.word66 = this.state.word64 ^ this.state.word66;
    this.state.word66 = this.state.word38 | this.state.word66;
    this.state.word66 = this.state.word111 ^ this.state.word66;
    this.state.word144 = this.state.word54 & this.state.word144;
    this.state.word144 = this.state.word99 ^ this.state.word144;
    // word99 is rebuilt twice in a row. First it becomes word97 ^ (word62 & word147), which
    // updates word141. Then it becomes word147 & ~word62 (the value of word147 ^ (word62 &
    // word147)), masked by word54 and XORed with word18, which updates word130.
    this.state.word99 = this.state.word62 & this.state.word147;
    this.state.word99 = this.state.word97 ^ this.state.word99;
    this.state.word141 = this.state.word99 ^ this.state.word141;
    this.state.word141 = this.state.word38 | this.state.word141;
    this.state.word99 = this.state.word62 & this.state.word147;
    this.state.word99 = this.state.word147 ^ this.state.word99;
    this.state.word99 = this.state.word54 & this.state.word99;
    this.state.word99 = this.state.word18 ^ this.state.word99;
    // word46 acts as a select. Where word46 is 0 the AND clears the mixed term and word130 becomes
    // word66. Where it is 1, word130 becomes word66 ^ word99 ^ word130.
    this.state.word130 = this.state.word99 ^ this.state.word130;
    this.state.word130 = this.state.word46 & this.state.word130;
    this.state.word130 = this.state.word66 ^ this.state.word130;
    // The finished term is folded into word121. word121 is used at once to update word161, word76
    // and word130, and later as the mask when word29's terms are split, so those reads rely on
    // this update coming first.
    this.state.word121 = this.state.word130 ^ this.state.word121;
    this.state.word161 = this.state.word121 | this.state.word161;
    // word76 keeps only the bits where the new word121 is 0. word130 is rebuilt as word121 |
    // word157 now that its earlier value has gone into word121.
    this.state.word76 = this.state.word76 & ~this.state.word121;
    this.state.word130 = this.state.word121 | this.state.word157;
    // word153 still holds its entry value and word147 holds word0 & ~word30. word46 selects
    // through & ~: where word46 is 0 the result is word116 unchanged, and where it is 1 it is
    // word116 XOR the complement of the mixed term.
    this.state.word66 = this.state.word54 & this.state.word147;
    this.state.word66 = this.state.word153 ^ this.state.word66;
    this.state.word66 = this.state.word66 & ~this.state.word38;
    this.state.word66 = this.state.word144 ^ this.state.word66;
    this.state.word66 = this.state.word46 & ~this.state.word66;
    this.state.word66 = this.state.word116 ^ this.state.word66;
    // word9 absorbs the result. The sub-circuit that follows, down to the word151 rebuild, is
    // built mainly from this new word9 with word134, word115 and word89.
    this.state.word9 = this.state.word66 ^ this.state.word9;
    this.state.word66 = this.state.word9 & this.state.word134;
    // word116 and word144 receive the same value, word9 & word134 & ~word115. word116 is next
    // XORed with word74 and word144 with word151, so two copies are kept.
    this.state.word116 = this.state.word66 & ~this.state.word115;
    this.state.word144 = this.state.word66 & ~this.state.word115;
    this.state.word137 = this.state.word66 ^ this.state.word137;
    this.state.word66 = this.state.word9 & ~this.state.word134;
    // By a ^ (a & ~b) = a & b, word153 becomes word9 & ~word134 & word115: a bit is 1 only when
    // word9 = 1, word134 = 0 and word115 = 1.
    this.state.word153 = this.state.word66 & ~this.state.word115;
    this.state.word153 = this.state.word66 ^ this.state.word153;
    this.state.word99 = this.state.word66 ^ this.state.word115;
    this.state.word18 = this.state.word89 & ~this.state.word99;
    this.state.word97 = this.state.word89 & this.state.word99;
    this.state.word97 = this.state.word137 ^ this.state.word97;
    // word66 still holds word9 & ~word134 here. ANDing it with word89 before the XOR means that,
    // where word89 is 1, word153's bit is flipped wherever word9 & ~word134 is 1.
    this.state.word66 = this.state.word66 & this.state.word89;
    this.state.word66 = this.state.word153 ^ this.state.word66;
    // word153 is reused for word134 ^ word9, which feeds word137 and is folded into word151's
    // entry value. This overwrites the three-input term, already consumed by word66 above.
    this.state.word153 = this.state.word134 ^ this.state.word9;
    this.state.word137 = this.state.word153 & ~this.state.word89;
    this.state.word151 = this.state.word153 ^ this.state.word151;
    this.state.word111 = this.state.word89 & this.state.word151;
    this.state.word64 = this.state.word89 & ~this.state.word151;
    this.state.word64 = this.state.word9 ^ this.state.word64;
    this.state.word74 = this.state.word134 | this.state.word9;
    // (word134 | word9) & ~word9 reduces to word134 & ~word9. For example, word134 = 1 and word9 =
    // 0 gives 1, and word9 = 1 gives 0. The same term is computed again into word151 once word124
    // has changed.
    this.state.word124 = this.state.word74 & ~this.state.word9;
    this.state.word143 = this.state.word89 | this.state.word124;
    this.state.word143 = this.state.word99 ^ this.state.word143;
    // word164's entry value is mixed with word124, masked by word89, and then used twice: with
    // word9 to rebuild word124, and kept in word164 for the XOR with the new word116 two lines
    // later.
    this.state.word164 = this.state.word124 ^ this.state.word164;
    this.state.word124 = this.state.word164 & this.state.word89;
    this.state.word124 = this.state.word9 ^ this.state.word124;
    this.state.word164 = this.state.word164 & this.state.word89;
    this.state.word116 = this.state.word74 ^ this.state.word116;
    this.state.word164 = this.state.word116 ^ this.state.word164;
    this.state.word86 = this.state.word74 ^ this.state.word86;
    this.state.word86 = this.state.word86 & ~this.state.word89;
    // word116 is rebuilt as word134 ^ (word9 & ~word115), cleared wherever word89 is 1, then XORed
    // with word151. word151 at this point holds its entry value XOR (word134 ^ word9).
    this.state.word116 = this.state.word9 & ~this.state.word115;
    this.state.word116 = this.state.word134 ^ this.state.word116;
    this.state.word116 = this.state.word116 & ~this.state.word89;
    this.state.word116 = this.state.word151 ^ this.state.word116;
    // word151 is reused for word134 & ~word9 once its previous value has been read into word116.
    // Three more terms are derived from it (word144 twice and the word158 update) before it is
    // replaced by a word89 term.
    this.state.word151 = this.state.word134 & ~this.state.word9;
    this.state.word144 = this.state.word151 ^ this.state.word144;
    this.state.word18 = this.state.word144 ^ this.state.word18;
    this.state.word144 = this.state.word151 & ~this.state.word115;
    this.state.word144 = this.state.word74 ^ this.state.word144;
    this.state.word111 = this.state.word144 ^ this.state.word111;
    this.state.word137 = this.state.word144 ^ this.state.word137;
    this.state.word151 = this.state.word151 & ~this.state.word115;
    this.state.word151 = this.state.word9 ^ this.state.word151;
    // word158 absorbs word9 ^ (word134 & ~word9 & ~word115). It is later ORed with word96 and
    // masked by word63, so this update must precede those.
    this.state.word158 = this.state.word151 ^ this.state.word158;
    this.state.word151 = this.state.word9 ^ this.state.word115;
    this.state.word151 = this.state.word89 | this.state.word151;
    this.state.word151 = this.state.word153 ^ this.state.word151;
    // word94 still holds word62 & ~word152 from early on. XOR with word147, masking by word54 and
    // XOR with word96 (now word78 ^ (word62 & word97)) finish the term, which completes word67 on
    // the next line.
    this.state.word94 = this.state.word147 ^ this.state.word94;
    this.state.word94 = this.state.word54 & this.state.word94;
    this.state.word94 = this.state.word96 ^ this.state.word94;
    this.state.word67 = this.state.word94 ^ this.state.word67;
    // word126 is read here with its entry value, then overwritten two lines later as word60 &
    // ~word30. That new value seeds the word65 update and the chain that builds the new selector
    // word96.
    this.state.word94 = this.state.word126 ^ this.state.word30;
    this.state.word94 = this.state.word94 & ~this.state.word38;
    this.state.word94 = this.state.word126 ^ this.state.word94;
    // ORing with word6 sets word94 to 1 wherever word6 is 1. word126's contribution therefore
    // reaches the later word94 ^ word69 step only in bits where word6 is 0.
    this.state.word94 = this.state.word6 | this.state.word94;
    this.state.word126 = this.state.word60 & ~this.state.word30;
    this.state.word65 = this.state.word126 ^ this.state.word65;
    this.state.word65 = this.state.word6 | this.state.word65;
    this.state.word96 = this.state.word126 & this.state.word38;
    this.state.word96 = this.state.word163 ^ this.state.word96;
    this.state.word96 = this.state.word6 | this.state.word96;
    this.state.word96 = this.state.word126 ^ this.state.word96;
    this.state.word96 = this.state.word14 & this.state.word96;
    this.state.word96 = this.state.word139 ^ this.state.word96;
    // word96 is XORed with word33, and the result stays in word96 while word33 is left unchanged.
    // From here on word96 acts as a selector: most of the following steps either clear a term
    // where word96 is 1 (& ~word96) or force it to 1 there (| word96) before XORing it with a
    // partner.
    this.state.word96 = this.state.word96 ^ this.state.word33;
    // word164 from the word9 sub-circuit is kept only where word96 is 0 and then XORed with
    // word137. Where word96 is 1, the result is simply word137.
    this.state.word164 = this.state.word164 & ~this.state.word96;
    this.state.word164 = this.state.word137 ^ this.state.word164;
    // A second family of terms comes from word96 and word41. word96 & ~word41, word41 | word96,
    // word96 & word41 and word41 ^ word96 are formed in turn, each is paired with word57, and most
    // are then gated by word3.
    this.state.word137 = this.state.word96 & ~this.state.word41;
    this.state.word139 = this.state.word57 & this.state.word137;
    this.state.word137 = this.state.word137 ^ this.state.word57;
    this.state.word13 = this.state.word137 ^ this.state.word13;
    this.state.word158 = this.state.word158 | this.state.word96;
    this.state.word137 = this.state.word41 | this.state.word96;
    this.state.word126 = this.state.word57 & ~this.state.word137;
    this.state.word126 = this.state.word96 ^ this.state.word126;
    this.state.word126 = this.state.word126 & this.state.word3;
    this.state.word163 = this.state.word57 & this.state.word137;
    this.state.word147 = this.state.word57 & ~this.state.word137;
    this.state.word153 = this.state.word3 & ~this.state.word147;
    this.state.word153 = this.state.word128 ^ this.state.word153;
    // (word41 | word96) & ~word96 equals word41 & ~word96. For example, word41 = 1 and word96 = 0
    // gives 1, and any bit with word96 = 1 gives 0.
    this.state.word128 = this.state.word137 & ~this.state.word96;
    this.state.word144 = this.state.word137 ^ this.state.word57;
    this.state.word74 = this.state.word3 | this.state.word144;
    // word131's entry value takes word41 | word96 and is then XORed into the word3-masked word126,
    // before word131 is reused two lines later for word96 & word41.
    this.state.word131 = this.state.word137 ^ this.state.word131;
    this.state.word126 = this.state.word131 ^ this.state.word126;
    this.state.word131 = this.state.word96 & this.state.word41;
    this.state.word99 = this.state.word3 | this.state.word131;
    this.state.word100 = this.state.word131 ^ this.state.word57;
    this.state.word100 = this.state.word100 ^ this.state.word3;
    // word96 & ~(word96 & word41) is word96 & ~word41, the value word137 held before it was XORed
    // with word57. It is recomputed because word137 now holds word41 | word96.
    this.state.word138 = this.state.word96 & ~this.state.word131;
    this.state.word139 = this.state.word138 ^ this.state.word139;
    this.state.word72 = this.state.word138 ^ this.state.word72;
    this.state.word72 = this.state.word3 | this.state.word72;
    this.state.word72 = this.state.word57 ^ this.state.word72;
    this.state.word150 = this.state.word138 ^ this.state.word150;
    this.state.word138 = this.state.word3 & ~this.state.word150;
    // word41 ^ word96 is used three ways: XORed with word163 under word3, ANDed with word57 for
    // word155 and word150, and finally replaced by word57 & ~word106. Reads of the first value
    // must come before that replacement.
    this.state.word106 = this.state.word41 ^ this.state.word96;
    this.state.word163 = this.state.word106 ^ this.state.word163;
    this.state.word163 = this.state.word3 | this.state.word163;
    this.state.word155 = this.state.word57 & this.state.word106;
    this.state.word155 = this.state.word131 ^ this.state.word155;
    this.state.word155 = this.state.word155 & ~this.state.word3;
    this.state.word155 = this.state.word150 ^ this.state.word155;
    this.state.word150 = this.state.word57 & this.state.word106;
    this.state.word150 = this.state.word128 ^ this.state.word150;
    this.state.word150 = this.state.word3 & ~this.state.word150;
    this.state.word106 = this.state.word57 & ~this.state.word106;
    this.state.word106 = this.state.word137 ^ this.state.word106;
    this.state.word106 = this.state.word3 | this.state.word106;
    this.state.word106 = this.state.word147 ^ this.state.word106;
    // word79 absorbs word96 and is folded into both word163 and word127. These two later reach
    // word155 and word72 in the word49 stage.
    this.state.word79 = this.state.word96 ^ this.state.word79;
    this.state.word163 = this.state.word79 ^ this.state.word163;
    this.state.word127 = this.state.word79 ^ this.state.word127;
    // From here to the word86 update, the results of the word9 sub-circuit (word124, word18,
    // word64, word111, word86) are each merged with a partner through word96. & ~word96 keeps the
    // old term only where word96 is 0, and | word96 forces 1 where word96 is 1.
    this.state.word124 = this.state.word96 | this.state.word124;
    this.state.word124 = this.state.word66 ^ this.state.word124;
    this.state.word66 = this.state.word3 & ~this.state.word96;
    this.state.word66 = this.state.word139 ^ this.state.word66;
    this.state.word18 = this.state.word18 & ~this.state.word96;
    this.state.word18 = this.state.word97 ^ this.state.word18;
    this.state.word64 = this.state.word64 & ~this.state.word96;
    this.state.word64 = this.state.word151 ^ this.state.word64;
    // word96 ^ (word57 & ~word96) equals word96 | word57 because the two parts never overlap. For
    // example, word96 = 0 and word57 = 1 gives 0 ^ 1 = 1.
    this.state.word151 = this.state.word57 & ~this.state.word96;
    this.state.word151 = this.state.word96 ^ this.state.word151;
    this.state.word150 = this.state.word151 ^ this.state.word150;
    this.state.word151 = this.state.word3 | this.state.word151;
    this.state.word111 = this.state.word111 & ~this.state.word96;
    this.state.word111 = this.state.word116 ^ this.state.word111;
    this.state.word86 = this.state.word96 | this.state.word86;
    this.state.word86 = this.state.word143 ^ this.state.word86;
    // This group works mostly on word30-gated terms of word75, word108, word160, word59, word60,
    // word92 and word22, masked by word38, word6 and word14. Its results update word71 and word11
    // and, through word94 and word78, word29.
    this.state.word143 = this.state.word75 & ~this.state.word30;
    this.state.word143 = this.state.word59 ^ this.state.word143;
    // word59 first holds word143 & word38, then word6 | (the rebuilt word143 ^ that), and is
    // finally XORed with the new word75. Before that last XOR it is all ones wherever word6 is 1.
    this.state.word59 = this.state.word143 & this.state.word38;
    this.state.word71 = this.state.word143 ^ this.state.word71;
    this.state.word143 = this.state.word108 & ~this.state.word30;
    this.state.word143 = this.state.word160 ^ this.state.word143;
    this.state.word59 = this.state.word143 ^ this.state.word59;
    this.state.word59 = this.state.word6 | this.state.word59;
    this.state.word75 = this.state.word75 & ~this.state.word30;
    this.state.word75 = this.state.word108 ^ this.state.word75;
    this.state.word75 = this.state.word75 & this.state.word38;
    // word160 is reused for word30 ^ word62 after its entry value went into word143 above. It
    // updates word162 and word87, which reach word141 and, through word114, word11.
    this.state.word160 = this.state.word30 ^ this.state.word62;
    this.state.word162 = this.state.word160 ^ this.state.word162;
    this.state.word141 = this.state.word162 ^ this.state.word141;
    this.state.word87 = this.state.word160 ^ this.state.word87;
    this.state.word114 = this.state.word87 ^ this.state.word114;
    // word46 selects through & ~ again: where word46 is 0 the term is dropped and word114 becomes
    // word67, which is then folded into word11.
    this.state.word114 = this.state.word46 & ~this.state.word114;
    this.state.word114 = this.state.word67 ^ this.state.word114;
    this.state.word11 = this.state.word114 ^ this.state.word11;
    // word30 | word60 is computed several times in this stretch: once with word92, once with
    // word22, and once more masked by word38. Each use combines it with a different word.
    this.state.word114 = this.state.word30 | this.state.word60;
    this.state.word114 = this.state.word92 ^ this.state.word114;
    this.state.word69 = this.state.word114 ^ this.state.word69;
    this.state.word75 = this.state.word114 ^ this.state.word75;
    this.state.word59 = this.state.word75 ^ this.state.word59;
    // word75 ends as word14 & ~(word69 ^ (word6 | ((word22 ^ (word30 | word60)) & ~word38))). It
    // is 0 where word14 is 0, and where word6 is 1 it reduces to word14 & word69.
    this.state.word75 = this.state.word30 | this.state.word60;
    this.state.word75 = this.state.word22 ^ this.state.word75;
    this.state.word75 = this.state.word75 & ~this.state.word38;
    this.state.word75 = this.state.word6 | this.state.word75;
    this.state.word75 = this.state.word69 ^ this.state.word75;
    this.state.word75 = this.state.word14 & ~this.state.word75;
    this.state.word69 = this.state.word30 | this.state.word108;
    this.state.word69 = this.state.word38 & this.state.word69;
    this.state.word69 = this.state.word143 ^ this.state.word69;
    // word94 takes the rebuilt word69 and passes through word78 into word29, so word29 receives
    // the earlier word14-masked word78, the word6-gated word94 and word69 together.
    this.state.word94 = this.state.word69 ^ this.state.word94;
    this.state.word78 = this.state.word94 ^ this.state.word78;
    this.state.word29 = this.state.word78 ^ this.state.word29;
    // word78 is reused as word45 ^ word29 now that word29 holds its new value. word45 and word29
    // drive the following stretch, which splits them into word45 & word29, word29 & ~word45 and
    // word45 & ~word29.
    this.state.word78 = this.state.word45 ^ this.state.word29;
    // Four outputs are formed in two pairs around word121. A term g built from word29 yields g &
    // ~word121 and word121 & ~g, and both are XORed with a shared partner (word113 for the first
    // pair, word107 for the second) before being folded into word34, word149, word62 and word52.
    // With word121 = 0 the first output gets g and the second 0; with word121 = 1 the first gets 0
    // and the second ~g.
    this.state.word95 = this.state.word29 | this.state.word95;
    this.state.word95 = this.state.word73 ^ this.state.word95;
    this.state.word73 = this.state.word95 & ~this.state.word121;
    this.state.word95 = this.state.word121 & ~this.state.word95;
    this.state.word113 = this.state.word113 & ~this.state.word29;
    this.state.word113 = this.state.word110 ^ this.state.word113;
    this.state.word73 = this.state.word113 ^ this.state.word73;
    this.state.word34 = this.state.word73 ^ this.state.word34;
    this.state.word95 = this.state.word113 ^ this.state.word95;
    this.state.word149 = this.state.word95 ^ this.state.word149;
    this.state.word145 = this.state.word145 & ~this.state.word29;
    this.state.word145 = this.state.word85 ^ this.state.word145;
    this.state.word85 = this.state.word145 & ~this.state.word121;
    this.state.word145 = this.state.word121 & ~this.state.word145;
    // word95 and word113 are reused. word113 and word73 both become word45 & ~word29 & ~word37,
    // and word143 below reduces to the same word45 & ~word29 through (word29 | word45) & ~word29.
    this.state.word95 = this.state.word45 & ~this.state.word29;
    this.state.word113 = this.state.word95 & ~this.state.word37;
    this.state.word73 = this.state.word95 & ~this.state.word37;
    this.state.word110 = this.state.word45 & this.state.word29;
    // word29 & ~(word45 & word29) reduces to word29 & ~word45, the same value word145 receives a
    // few lines down.
    this.state.word94 = this.state.word29 & ~this.state.word110;
    this.state.word69 = this.state.word37 | this.state.word94;
    this.state.word143 = this.state.word29 | this.state.word45;
    this.state.word143 = this.state.word143 & ~this.state.word29;
    this.state.word107 = this.state.word29 | this.state.word107;
    this.state.word107 = this.state.word120 ^ this.state.word107;
    this.state.word85 = this.state.word107 ^ this.state.word85;
    this.state.word62 = this.state.word85 ^ this.state.word62;
    this.state.word145 = this.state.word107 ^ this.state.word145;
    this.state.word52 = this.state.word145 ^ this.state.word52;
    this.state.word145 = this.state.word29 & ~this.state.word45;
    // word122 absorbs word30 and feeds the word68 chain, which picks up word152 and, through
    // word46, word141. The result is folded into word61, the driver of the next sub-circuit.
    this.state.word122 = this.state.word30 ^ this.state.word122;
    this.state.word68 = this.state.word122 ^ this.state.word68;
    this.state.word68 = this.state.word68 & ~this.state.word38;
    this.state.word68 = this.state.word152 ^ this.state.word68;
    this.state.word68 = this.state.word46 & this.state.word68;
    this.state.word68 = this.state.word141 ^ this.state.word68;
    this.state.word61 = this.state.word68 ^ this.state.word61;
    // Down to the word32 update, terms of the new word61 with word15 and word23 are gated by
    // word31, then word7, then word39. Inner AND/XOR terms come first, then & word31 or & ~word31,
    // then & word7, with & ~word39 or | word39 outermost.
    this.state.word68 = this.state.word31 | this.state.word61;
    // word141 and word152 both receive word15 & ~word61. word141 is later XORed with word133, and
    // word152 is masked by ~word31, so the copies diverge.
    this.state.word141 = this.state.word15 & ~this.state.word61;
    this.state.word152 = this.state.word15 & ~this.state.word61;
    this.state.word122 = this.state.word15 & this.state.word61;
    this.state.word122 = this.state.word31 & ~this.state.word122;
    this.state.word133 = this.state.word61 ^ this.state.word133;
    // With word107 = word61 & ~word23, word120 = word61 & ~word107 reduces to word61 & word23, and
    // word92 = word107 ^ (word15 & ~word107) equals word107 | word15.
    this.state.word107 = this.state.word61 & ~this.state.word23;
    this.state.word85 = this.state.word15 & this.state.word107;
    this.state.word120 = this.state.word61 & ~this.state.word107;
    this.state.word114 = this.state.word31 & ~this.state.word120;
    this.state.word92 = this.state.word15 & ~this.state.word107;
    this.state.word92 = this.state.word107 ^ this.state.word92;
    this.state.word67 = this.state.word61 & this.state.word23;
    this.state.word87 = this.state.word67 ^ this.state.word15;
    this.state.word68 = this.state.word87 ^ this.state.word68;
    this.state.word87 = this.state.word87 & this.state.word31;
    this.state.word160 = this.state.word15 & this.state.word61;
    this.state.word162 = this.state.word15 & ~this.state.word61;
    this.state.word162 = this.state.word162 & this.state.word31;
    this.state.word162 = this.state.word140 ^ this.state.word162;
    this.state.word162 = this.state.word7 & ~this.state.word162;
    this.state.word140 = this.state.word15 & ~this.state.word61;
    this.state.word140 = this.state.word107 ^ this.state.word140;
    // word67 (word61 & word23) XOR word15 & word61 equals word61 & (word23 ^ word15). For example,
    // word61 = 1, word23 = 1, word15 = 0 gives 1 ^ 0 = 1.
    this.state.word107 = this.state.word15 & this.state.word61;
    this.state.word107 = this.state.word67 ^ this.state.word107;
    this.state.word116 = this.state.word107 & this.state.word31;
    // word107 ^ (word107 & ~word31) equals word107 & word31, the value word116 already holds. The
    // copy in word97 is gated by word7 and then ORed with word39, so it is 1 wherever word39 is 1.
    this.state.word97 = this.state.word107 & ~this.state.word31;
    this.state.word97 = this.state.word107 ^ this.state.word97;
    this.state.word97 = this.state.word7 & this.state.word97;
    this.state.word97 = this.state.word39 | this.state.word97;
    this.state.word107 = this.state.word15 & this.state.word61;
    this.state.word139 = this.state.word15 & ~this.state.word61;
    this.state.word139 = this.state.word67 ^ this.state.word139;
    this.state.word139 = this.state.word139 & this.state.word31;
    this.state.word139 = this.state.word133 ^ this.state.word139;
    this.state.word139 = this.state.word7 & this.state.word139;
    // word133 is reused for word23 ^ word61. Its previous value (entry word133 XOR word61) has
    // just been consumed by word139, so these two steps must stay in this order.
    this.state.word133 = this.state.word23 ^ this.state.word61;
    this.state.word107 = this.state.word133 ^ this.state.word107;
    this.state.word107 = this.state.word107 & ~this.state.word31;
    this.state.word107 = this.state.word140 ^ this.state.word107;
    this.state.word67 = this.state.word15 & ~this.state.word133;
    this.state.word67 = this.state.word67 & this.state.word31;
    this.state.word141 = this.state.word133 ^ this.state.word141;
    this.state.word116 = this.state.word141 ^ this.state.word116;
    this.state.word116 = this.state.word7 & this.state.word116;
    this.state.word116 = this.state.word68 ^ this.state.word116;
    this.state.word87 = this.state.word133 ^ this.state.word87;
    this.state.word136 = this.state.word87 ^ this.state.word136;
    // After its word136 update, word87 is rebuilt from word61 and word110 (word45 & word29 from
    // the split above). It is read again in the word4 update much later.
    this.state.word87 = this.state.word61 & ~this.state.word110;
    this.state.word133 = this.state.word23 & ~this.state.word61;
    this.state.word68 = this.state.word31 & ~this.state.word133;
    this.state.word68 = this.state.word140 ^ this.state.word68;
    this.state.word68 = this.state.word7 & this.state.word68;
    this.state.word152 = this.state.word133 ^ this.state.word152;
    this.state.word140 = this.state.word31 & ~this.state.word152;
    this.state.word140 = this.state.word120 ^ this.state.word140;
    this.state.word68 = this.state.word140 ^ this.state.word68;
    // Clearing the term wherever word39 is 1 before XORing with word116 means word50 receives
    // word116 alone in those bits.
    this.state.word68 = this.state.word68 & ~this.state.word39;
    this.state.word68 = this.state.word116 ^ this.state.word68;
    this.state.word50 = this.state.word68 ^ this.state.word50;
    this.state.word152 = this.state.word31 & ~this.state.word152;
    this.state.word152 = this.state.word92 ^ this.state.word152;
    this.state.word162 = this.state.word152 ^ this.state.word162;
    // With word133 = word23 & ~word61, word133 | word61 reduces to word23 | word61. This term
    // feeds word160, word122 and word85.
    this.state.word152 = this.state.word133 | this.state.word61;
    this.state.word160 = this.state.word152 ^ this.state.word160;
    this.state.word122 = this.state.word160 ^ this.state.word122;
    this.state.word122 = this.state.word7 & this.state.word122;
    this.state.word122 = this.state.word114 ^ this.state.word122;
    this.state.word122 = this.state.word122 | this.state.word39;
    this.state.word122 = this.state.word136 ^ this.state.word122;
    // word28 is XORed into word122, not the other way round, so word28 keeps its value and word122
    // carries the result. word122 is used later as a mask on word60 and as a partner of word6.
    this.state.word122 = this.state.word122 ^ this.state.word28;
    this.state.word85 = this.state.word152 ^ this.state.word85;
    this.state.word67 = this.state.word85 ^ this.state.word67;
    this.state.word139 = this.state.word67 ^ this.state.word139;
    this.state.word139 = this.state.word139 & ~this.state.word39;
    this.state.word139 = this.state.word162 ^ this.state.word139;
    // word54 is updated only here. Every read of word54 above saw its entry value, and the later
    // terms with word0 see the new one.
    this.state.word54 = this.state.word139 ^ this.state.word54;
    this.state.word139 = this.state.word15 & this.state.word133;
    this.state.word139 = this.state.word133 ^ this.state.word139;
    this.state.word139 = this.state.word7 & ~this.state.word139;
    this.state.word139 = this.state.word107 ^ this.state.word139;
    this.state.word97 = this.state.word139 ^ this.state.word97;
    this.state.word32 = this.state.word97 ^ this.state.word32;
    // word108 still holds its entry value. Its earlier AND-NOT terms with word30 were written into
    // word139 and word143, not into word108.
    this.state.word108 = this.state.word108 & ~this.state.word30;
    this.state.word108 = this.state.word60 ^ this.state.word108;
    this.state.word108 = this.state.word108 & this.state.word38;
    this.state.word108 = this.state.word6 | this.state.word108;
    this.state.word108 = this.state.word71 ^ this.state.word108;
    this.state.word75 = this.state.word108 ^ this.state.word75;
    // word55 absorbs word75, the word14-gated term XOR the new word108. word48 and word91 are
    // masked by it at once, and it later gates the word63 sub-circuit.
    this.state.word55 = this.state.word75 ^ this.state.word55;
    this.state.word48 = this.state.word48 & ~this.state.word55;
    this.state.word91 = this.state.word55 & ~this.state.word91;
    // word75 becomes word38 & ~(word30 | word60): 1 only where word38 is 1 and both word30 and
    // word60 are 0.
    this.state.word75 = this.state.word30 | this.state.word60;
    this.state.word75 = this.state.word38 & ~this.state.word75;
    this.state.word65 = this.state.word75 ^ this.state.word65;
    this.state.word65 = this.state.word14 & this.state.word65;
    this.state.word65 = this.state.word59 ^ this.state.word65;
    this.state.word51 = this.state.word65 ^ this.state.word51;
    this.state.word142 = this.state.word51 ^ this.state.word142;
    // Terms of the new word51 with word5, word27 and word121 follow. word59 becomes word121 |
    // word27 | word5 | word51, so it is 0 only where all four are 0.
    this.state.word65 = this.state.word5 | this.state.word51;
    this.state.word59 = this.state.word27 | this.state.word65;
    this.state.word59 = this.state.word121 | this.state.word59;
    this.state.word65 = this.state.word27 | this.state.word65;
    // word51 & ~word5 and word51 & ~word75 (which reduces to word51 & word5) split word51 by
    // word5. word162 later gets word51 & word5 directly, and word75 is reused as word5 & ~word51.
    this.state.word75 = this.state.word51 & ~this.state.word5;
    this.state.word108 = this.state.word75 & ~this.state.word27;
    this.state.word71 = this.state.word75 & ~this.state.word121;
    this.state.word97 = this.state.word75 ^ this.state.word27;
    this.state.word97 = this.state.word97 ^ this.state.word121;
    this.state.word139 = this.state.word51 & ~this.state.word75;
    this.state.word107 = this.state.word121 | this.state.word139;
    this.state.word107 = this.state.word51 ^ this.state.word107;
    this.state.word133 = this.state.word139 ^ this.state.word27;
    this.state.word133 = this.state.word133 & ~this.state.word121;
    this.state.word133 = this.state.word157 ^ this.state.word133;
    this.state.word65 = this.state.word139 ^ this.state.word65;
    this.state.word65 = this.state.word65 & ~this.state.word121;
    this.state.word65 = this.state.word51 ^ this.state.word65;
    this.state.word139 = this.state.word75 & ~this.state.word27;
    this.state.word157 = this.state.word27 | this.state.word75;
    // word76 was masked by ~word121 earlier and now absorbs word27 | (word51 & ~word5). It is
    // folded under word35 and word43 near the end.
    this.state.word76 = this.state.word157 ^ this.state.word76;
    this.state.word157 = this.state.word51 & ~this.state.word27;
    this.state.word162 = this.state.word51 & this.state.word5;
    this.state.word67 = this.state.word5 ^ this.state.word51;
    this.state.word85 = this.state.word67 & ~this.state.word27;
    this.state.word85 = this.state.word162 ^ this.state.word85;
    this.state.word161 = this.state.word85 ^ this.state.word161;
    this.state.word85 = this.state.word67 & ~this.state.word27;
    this.state.word85 = this.state.word75 ^ this.state.word85;
    this.state.word157 = this.state.word67 ^ this.state.word157;
    this.state.word157 = this.state.word121 | this.state.word157;
    this.state.word75 = this.state.word5 & ~this.state.word51;
    this.state.word162 = this.state.word27 | this.state.word75;
    this.state.word162 = this.state.word67 ^ this.state.word162;
    this.state.word157 = this.state.word162 ^ this.state.word157;
    this.state.word162 = this.state.word27 | this.state.word75;
    this.state.word162 = this.state.word5 ^ this.state.word162;
    this.state.word152 = this.state.word121 | this.state.word162;
    this.state.word71 = this.state.word162 ^ this.state.word71;
    // (word5 & ~word51) | word51 reduces to word5 | word51. Three copies of word162 & ~word27 are
    // then taken, each XORed with a different word.
    this.state.word162 = this.state.word75 | this.state.word51;
    this.state.word136 = this.state.word162 & ~this.state.word27;
    this.state.word130 = this.state.word136 ^ this.state.word130;
    this.state.word59 = this.state.word136 ^ this.state.word59;
    this.state.word136 = this.state.word162 & ~this.state.word27;
    this.state.word136 = this.state.word51 ^ this.state.word136;
    this.state.word152 = this.state.word136 ^ this.state.word152;
    this.state.word136 = this.state.word162 & ~this.state.word27;
    this.state.word136 = this.state.word67 ^ this.state.word136;
    this.state.word136 = this.state.word121 | this.state.word136;
    this.state.word139 = this.state.word162 ^ this.state.word139;
    this.state.word136 = this.state.word139 ^ this.state.word136;
    this.state.word139 = this.state.word75 & ~this.state.word27;
    this.state.word139 = this.state.word67 ^ this.state.word139;
    this.state.word139 = this.state.word121 | this.state.word139;
    this.state.word139 = this.state.word142 ^ this.state.word139;
    this.state.word108 = this.state.word75 ^ this.state.word108;
    this.state.word108 = this.state.word108 ^ this.state.word121;
    // A separate sub-circuit starts here from the entry values of word17, word1, word25, word33,
    // word80, word63 and word103 and builds the new word12. word33 is read before it is
    // overwritten a few lines down.
    this.state.word1 = this.state.word17 & ~this.state.word1;
    this.state.word25 = this.state.word1 & ~this.state.word25;
    this.state.word25 = this.state.word33 & ~this.state.word25;
    this.state.word80 = this.state.word25 ^ this.state.word80;
    this.state.word80 = this.state.word80 | this.state.word63;
    this.state.word80 = this.state.word103 ^ this.state.word80;
    this.state.word12 = this.state.word80 ^ this.state.word12;
    // word12 & ~word101 & ~word36 keeps word12's bits only where word101 and word36 are both 0.
    this.state.word80 = this.state.word12 & ~this.state.word101;
    this.state.word80 = this.state.word80 & ~this.state.word36;
    this.state.word103 = this.state.word12 & this.state.word4;
    this.state.word103 = this.state.word20 ^ this.state.word103;
    this.state.word25 = this.state.word4 ^ this.state.word12;
    this.state.word33 = this.state.word12 & ~this.state.word112;
    this.state.word33 = this.state.word112 ^ this.state.word33;
    this.state.word33 = this.state.word33 | this.state.word36;
    // word1, word33, word70, word104, word129 and word146 are each rebuilt from word12 ANDed or
    // AND-NOTed with another word and XORed with a partner, then gated by word36 and, outermost,
    // by word28.
    this.state.word1 = this.state.word12 & this.state.word4;
    this.state.word1 = this.state.word70 ^ this.state.word1;
    this.state.word70 = this.state.word12 & ~this.state.word146;
    this.state.word70 = this.state.word112 ^ this.state.word70;
    this.state.word17 = this.state.word70 | this.state.word36;
    this.state.word17 = this.state.word25 ^ this.state.word17;
    this.state.word70 = this.state.word70 | this.state.word36;
    this.state.word70 = this.state.word1 ^ this.state.word70;
    this.state.word70 = this.state.word28 | this.state.word70;
    this.state.word1 = this.state.word12 & ~this.state.word20;
    this.state.word1 = this.state.word98 ^ this.state.word1;
    this.state.word33 = this.state.word1 ^ this.state.word33;
    this.state.word104 = this.state.word12 & this.state.word104;
    this.state.word104 = this.state.word36 | this.state.word104;
    this.state.word1 = this.state.word12 & ~this.state.word4;
    this.state.word1 = this.state.word146 ^ this.state.word1;
    this.state.word104 = this.state.word1 ^ this.state.word104;
    this.state.word70 = this.state.word104 ^ this.state.word70;
    this.state.word129 = this.state.word12 & ~this.state.word129;
    this.state.word129 = this.state.word101 ^ this.state.word129;
    this.state.word80 = this.state.word129 ^ this.state.word80;
    this.state.word129 = this.state.word12 & ~this.state.word146;
    this.state.word129 = this.state.word129 & ~this.state.word36;
    this.state.word129 = this.state.word103 ^ this.state.word129;
    this.state.word129 = this.state.word129 & ~this.state.word28;
    this.state.word129 = this.state.word17 ^ this.state.word129;
    // word146 is read with its entry value several times above, as a mask on word12 and in the
    // word1 term, before being replaced by word112 ^ (word12 & word146).
    this.state.word146 = this.state.word12 & this.state.word146;
    this.state.word146 = this.state.word112 ^ this.state.word146;
    this.state.word77 = this.state.word146 ^ this.state.word77;
    this.state.word77 = this.state.word28 | this.state.word77;
    this.state.word77 = this.state.word33 ^ this.state.word77;
    // word58 and word77 form a matching pair. This step uses word58 & ~word77 for word63, and the
    // word53 update later uses word77 & ~word58; both are XORed with word70. Neither word58 nor
    // word70 changes in between, so both reads see the same values.
    this.state.word33 = this.state.word58 & ~this.state.word77;
    this.state.word33 = this.state.word70 ^ this.state.word33;
    this.state.word63 = this.state.word33 ^ this.state.word63;
    // Down to the word10 update, terms of the new word63 with word31 and word39 are gated by
    // word55, then word47, then word89. word89 is the outermost selector for the results reaching
    // word8, word60 and word10, and for word124.
    this.state.word33 = this.state.word31 & ~this.state.word63;
    this.state.word112 = this.state.word39 & ~this.state.word33;
    this.state.word17 = this.state.word33 ^ this.state.word39;
    this.state.word17 = this.state.word17 & ~this.state.word55;
    // word39 & word33 & ~word55, XOR word33, leaves word33 where word55 is 1 and word33 & ~word39
    // where word55 is 0.
    this.state.word103 = this.state.word39 & this.state.word33;
    this.state.word103 = this.state.word103 & ~this.state.word55;
    this.state.word103 = this.state.word33 ^ this.state.word103;
    this.state.word101 = this.state.word31 & ~this.state.word33;
    this.state.word104 = this.state.word39 & ~this.state.word101;
    this.state.word104 = this.state.word101 ^ this.state.word104;
    this.state.word101 = this.state.word39 & ~this.state.word101;
    this.state.word101 = this.state.word55 | this.state.word101;
    this.state.word1 = this.state.word39 & ~this.state.word33;
    this.state.word98 = this.state.word63 ^ this.state.word31;
    this.state.word25 = this.state.word39 & this.state.word98;
    this.state.word25 = this.state.word33 ^ this.state.word25;
    this.state.word142 = this.state.word39 & this.state.word98;
    this.state.word67 = this.state.word98 ^ this.state.word39;
    this.state.word67 = this.state.word67 & ~this.state.word55;
    this.state.word112 = this.state.word98 ^ this.state.word112;
    this.state.word101 = this.state.word112 ^ this.state.word101;
    this.state.word98 = this.state.word39 & ~this.state.word98;
    this.state.word98 = this.state.word33 ^ this.state.word98;
    this.state.word48 = this.state.word98 ^ this.state.word48;
    this.state.word48 = this.state.word47 & ~this.state.word48;
    this.state.word98 = this.state.word63 & this.state.word31;
    this.state.word98 = this.state.word39 & this.state.word98;
    this.state.word98 = this.state.word31 ^ this.state.word98;
    this.state.word98 = this.state.word55 | this.state.word98;
    this.state.word33 = this.state.word39 & ~this.state.word63;
    this.state.word98 = this.state.word33 ^ this.state.word98;
    // The results left by the word96 merge are finished here with word63 as the last selector.
    // word124, word164, word111 and word158 are each masked by word63 or its complement, XORed
    // with a partner (word64, word86, word86, word18), and the sums are folded into word12,
    // word30, word26 and word40.
    this.state.word124 = this.state.word63 & ~this.state.word124;
    this.state.word124 = this.state.word64 ^ this.state.word124;
    this.state.word12 = this.state.word124 ^ this.state.word12;
    this.state.word164 = this.state.word164 & ~this.state.word63;
    this.state.word164 = this.state.word86 ^ this.state.word164;
    // word30 is updated for the second time. Reads after the first update and before this line see
    // that value, and the later word60 and word22 terms see this one.
    this.state.word30 = this.state.word164 ^ this.state.word30;
    this.state.word164 = this.state.word63 | this.state.word31;
    this.state.word118 = this.state.word164 ^ this.state.word118;
    this.state.word124 = this.state.word55 & ~this.state.word118;
    this.state.word124 = this.state.word104 ^ this.state.word124;
    this.state.word124 = this.state.word47 & ~this.state.word124;
    this.state.word118 = this.state.word55 | this.state.word118;
    this.state.word64 = this.state.word55 & ~this.state.word164;
    this.state.word64 = this.state.word112 ^ this.state.word64;
    this.state.word64 = this.state.word47 & this.state.word64;
    this.state.word112 = this.state.word39 & this.state.word63;
    this.state.word111 = this.state.word63 & ~this.state.word111;
    this.state.word111 = this.state.word86 ^ this.state.word111;
    this.state.word26 = this.state.word111 ^ this.state.word26;
    // With word26 updated, its combinations with word34 are prepared (AND, XOR, both AND-NOTs, OR)
    // for later selection by word105, word2 and word10. word26 | word162 equals word26 | word34,
    // so word114 and word92 carry the same value.
    this.state.word111 = this.state.word50 & this.state.word26;
    this.state.word86 = this.state.word34 ^ this.state.word26;
    this.state.word33 = this.state.word34 & this.state.word26;
    this.state.word162 = this.state.word34 & ~this.state.word26;
    this.state.word114 = this.state.word26 | this.state.word162;
    this.state.word160 = this.state.word26 & ~this.state.word34;
    this.state.word92 = this.state.word26 | this.state.word34;
    this.state.word68 = this.state.word39 & ~this.state.word63;
    this.state.word68 = this.state.word63 ^ this.state.word68;
    this.state.word116 = this.state.word68 & ~this.state.word55;
    this.state.word158 = this.state.word63 & this.state.word158;
    this.state.word158 = this.state.word18 ^ this.state.word158;
    this.state.word40 = this.state.word158 ^ this.state.word40;
    this.state.word123 = this.state.word63 ^ this.state.word123;
    this.state.word91 = this.state.word123 ^ this.state.word91;
    this.state.word67 = this.state.word123 ^ this.state.word67;
    this.state.word67 = this.state.word47 & this.state.word67;
    this.state.word67 = this.state.word91 ^ this.state.word67;
    this.state.word91 = this.state.word63 & ~this.state.word31;
    this.state.word142 = this.state.word91 ^ this.state.word142;
    this.state.word17 = this.state.word142 ^ this.state.word17;
    this.state.word48 = this.state.word17 ^ this.state.word48;
    this.state.word125 = this.state.word91 ^ this.state.word125;
    this.state.word125 = this.state.word125 & ~this.state.word55;
    this.state.word125 = this.state.word25 ^ this.state.word125;
    this.state.word125 = this.state.word47 & this.state.word125;
    this.state.word125 = this.state.word103 ^ this.state.word125;
    this.state.word125 = this.state.word89 | this.state.word125;
    this.state.word112 = this.state.word91 ^ this.state.word112;
    this.state.word112 = this.state.word47 & ~this.state.word112;
    this.state.word112 = this.state.word101 ^ this.state.word112;
    this.state.word125 = this.state.word112 ^ this.state.word125;
    this.state.word8 = this.state.word125 ^ this.state.word8;
    this.state.word125 = this.state.word39 & this.state.word91;
    this.state.word125 = this.state.word91 ^ this.state.word125;
    this.state.word125 = this.state.word125 & ~this.state.word55;
    this.state.word125 = this.state.word164 ^ this.state.word125;
    this.state.word124 = this.state.word125 ^ this.state.word124;
    this.state.word124 = this.state.word124 & ~this.state.word89;
    this.state.word124 = this.state.word48 ^ this.state.word124;
    // word58 is XORed into word124 while word58 itself is left unchanged.
    this.state.word124 = this.state.word124 ^ this.state.word58;
    this.state.word1 = this.state.word91 ^ this.state.word1;
    this.state.word116 = this.state.word1 ^ this.state.word116;
    this.state.word64 = this.state.word116 ^ this.state.word64;
    this.state.word91 = this.state.word31 | this.state.word91;
    this.state.word116 = this.state.word91 ^ this.state.word39;
    this.state.word116 = this.state.word116 & ~this.state.word55;
    this.state.word116 = this.state.word68 ^ this.state.word116;
    this.state.word116 = this.state.word47 & ~this.state.word116;
    this.state.word116 = this.state.word98 ^ this.state.word116;
    this.state.word116 = this.state.word89 | this.state.word116;
    this.state.word116 = this.state.word67 ^ this.state.word116;
    // word60 is updated from the word89-gated result, and its combinations with word30 are taken
    // at once. (word30 | word60) ^ word60 reduces to word30 & ~word60, and word60 & ~word30 is
    // written three times, once for each later use.
    this.state.word60 = this.state.word116 ^ this.state.word60;
    this.state.word116 = this.state.word30 | this.state.word60;
    this.state.word116 = this.state.word60 ^ this.state.word116;
    this.state.word67 = this.state.word60 & ~this.state.word30;
    this.state.word98 = this.state.word60 & ~this.state.word122;
    this.state.word68 = this.state.word60 & ~this.state.word30;
    this.state.word1 = this.state.word30 | this.state.word60;
    this.state.word48 = this.state.word60 & ~this.state.word30;
    this.state.word91 = this.state.word39 & this.state.word91;
    this.state.word91 = this.state.word164 ^ this.state.word91;
    this.state.word118 = this.state.word91 ^ this.state.word118;
    this.state.word118 = this.state.word47 & this.state.word118;
    this.state.word91 = this.state.word55 | this.state.word91;
    this.state.word91 = this.state.word104 ^ this.state.word91;
    this.state.word118 = this.state.word91 ^ this.state.word118;
    this.state.word118 = this.state.word118 & ~this.state.word89;
    this.state.word118 = this.state.word64 ^ this.state.word118;
    this.state.word10 = this.state.word118 ^ this.state.word10;
    // This is the pair partner of the word63 update: word77 & ~word58, XOR word70, goes into
    // word53. word53 drives the next stretch together with word29, word45, word110, word145 and
    // word78.
    this.state.word77 = this.state.word77 & ~this.state.word58;
    this.state.word77 = this.state.word70 ^ this.state.word77;
    this.state.word53 = this.state.word77 ^ this.state.word53;
    // Down to the word2 update, terms of word53 with word29 and word45 are gated by word37, then
    // word61, then word7. The same building blocks later feed word4, word16 and word22.
    this.state.word77 = this.state.word29 ^ this.state.word53;
    this.state.word77 = this.state.word77 & ~this.state.word37;
    this.state.word70 = this.state.word53 & this.state.word110;
    this.state.word70 = this.state.word70 & ~this.state.word37;
    this.state.word118 = this.state.word53 & this.state.word145;
    this.state.word118 = this.state.word78 ^ this.state.word118;
    this.state.word118 = this.state.word118 & ~this.state.word37;
    this.state.word64 = this.state.word53 & this.state.word78;
    this.state.word64 = this.state.word78 ^ this.state.word64;
    this.state.word91 = this.state.word53 & ~this.state.word29;
    this.state.word91 = this.state.word91 & this.state.word37;
    this.state.word104 = this.state.word53 & ~this.state.word45;
    this.state.word113 = this.state.word104 ^ this.state.word113;
    this.state.word113 = this.state.word61 & this.state.word113;
    this.state.word104 = this.state.word53 & ~this.state.word45;
    this.state.word104 = this.state.word94 ^ this.state.word104;
    this.state.word118 = this.state.word104 ^ this.state.word118;
    this.state.word113 = this.state.word118 ^ this.state.word113;
    this.state.word113 = this.state.word113 | this.state.word7;
    this.state.word118 = this.state.word95 ^ this.state.word53;
    this.state.word118 = this.state.word118 ^ this.state.word37;
    this.state.word104 = this.state.word53 & ~this.state.word29;
    this.state.word104 = this.state.word29 ^ this.state.word104;
    this.state.word164 = this.state.word104 & ~this.state.word37;
    this.state.word164 = this.state.word78 ^ this.state.word164;
    this.state.word104 = this.state.word37 | this.state.word104;
    this.state.word104 = this.state.word53 ^ this.state.word104;
    this.state.word104 = this.state.word61 & this.state.word104;
    this.state.word104 = this.state.word164 ^ this.state.word104;
    this.state.word113 = this.state.word104 ^ this.state.word113;
    this.state.word2 = this.state.word113 ^ this.state.word2;
    // word2 & ~word149 is taken three times. The third copy becomes word2 ^ (word2 & ~word149) =
    // word2 & word149 and is later cleared where word135 is 1.
    this.state.word113 = this.state.word2 & ~this.state.word149;
    this.state.word104 = this.state.word2 & ~this.state.word149;
    // word162 (word34 & ~word26) ANDed with word2 and ORed with word10 starts the word164 term,
    // which is completed through word153 after the word105 stage.
    this.state.word164 = this.state.word162 & this.state.word2;
    this.state.word164 = this.state.word10 | this.state.word164;
    this.state.word125 = this.state.word2 & ~this.state.word149;
    this.state.word125 = this.state.word2 ^ this.state.word125;
    this.state.word112 = this.state.word86 & ~this.state.word2;
    this.state.word101 = this.state.word2 & ~this.state.word160;
    this.state.word101 = this.state.word101 & ~this.state.word10;
    // word103 is rebuilt from word53, word29 and word110 and joins word73. word73 is gated by
    // word61 and later XORed into the word69 term that reaches word16.
    this.state.word103 = this.state.word53 & ~this.state.word29;
    this.state.word103 = this.state.word110 ^ this.state.word103;
    this.state.word73 = this.state.word103 ^ this.state.word73;
    this.state.word73 = this.state.word61 & this.state.word73;
    this.state.word103 = this.state.word53 & this.state.word110;
    this.state.word103 = this.state.word78 ^ this.state.word103;
    this.state.word25 = this.state.word53 & this.state.word45;
    this.state.word91 = this.state.word25 ^ this.state.word91;
    this.state.word91 = this.state.word61 & this.state.word91;
    this.state.word91 = this.state.word70 ^ this.state.word91;
    this.state.word91 = this.state.word7 | this.state.word91;
    this.state.word25 = this.state.word37 | this.state.word25;
    this.state.word25 = this.state.word64 ^ this.state.word25;
    this.state.word73 = this.state.word25 ^ this.state.word73;
    this.state.word95 = this.state.word53 & this.state.word95;
    this.state.word95 = this.state.word29 ^ this.state.word95;
    this.state.word69 = this.state.word95 ^ this.state.word69;
    this.state.word69 = this.state.word61 & ~this.state.word69;
    this.state.word145 = this.state.word145 ^ this.state.word53;
    this.state.word95 = this.state.word53 & ~this.state.word110;
    this.state.word95 = this.state.word143 ^ this.state.word95;
    this.state.word95 = this.state.word37 & ~this.state.word95;
    this.state.word95 = this.state.word103 ^ this.state.word95;
    this.state.word87 = this.state.word95 ^ this.state.word87;
    this.state.word91 = this.state.word87 ^ this.state.word91;
    this.state.word4 = this.state.word91 ^ this.state.word4;
    // word12 (updated twice above) and the new word4 are combined here. The following steps build
    // each combination of word4 and word26 and gate it by word50.
    this.state.word91 = this.state.word12 & this.state.word4;
    this.state.word87 = this.state.word4 & this.state.word26;
    this.state.word95 = this.state.word50 & this.state.word87;
    this.state.word111 = this.state.word87 ^ this.state.word111;
    // With word143 = word4 & ~word26, word4 & ~word143 reduces to word4 & word26. word50 & word143
    // is written into several words, and three of them (word123, word158, word142) are each
    // finished with a different XOR.
    this.state.word143 = this.state.word4 & ~this.state.word26;
    this.state.word25 = this.state.word4 & ~this.state.word143;
    this.state.word64 = this.state.word50 & ~this.state.word25;
    this.state.word70 = this.state.word50 & ~this.state.word143;
    this.state.word17 = this.state.word50 & this.state.word143;
    this.state.word142 = this.state.word50 & this.state.word143;
    this.state.word123 = this.state.word50 & this.state.word143;
    this.state.word123 = this.state.word26 ^ this.state.word123;
    this.state.word95 = this.state.word143 ^ this.state.word95;
    this.state.word158 = this.state.word50 & this.state.word143;
    this.state.word143 = this.state.word50 & ~this.state.word143;
    this.state.word143 = this.state.word26 ^ this.state.word143;
    this.state.word18 = this.state.word50 & ~this.state.word4;
    this.state.word18 = this.state.word4 ^ this.state.word18;
    this.state.word140 = this.state.word26 ^ this.state.word4;
    this.state.word70 = this.state.word140 ^ this.state.word70;
    this.state.word120 = this.state.word50 & ~this.state.word140;
    this.state.word120 = this.state.word87 ^ this.state.word120;
    this.state.word87 = this.state.word50 & this.state.word140;
    this.state.word87 = this.state.word25 ^ this.state.word87;
    // word25 becomes word26 | word4 for the word158 and word64 terms, then word26 & ~word4 for
    // word147 and word142. word137 = (word26 & ~word4) | word4 reduces to word26 | word4 again.
    this.state.word25 = this.state.word26 | this.state.word4;
    this.state.word158 = this.state.word25 ^ this.state.word158;
    this.state.word64 = this.state.word25 ^ this.state.word64;
    this.state.word141 = this.state.word50 & ~this.state.word4;
    this.state.word141 = this.state.word140 ^ this.state.word141;
    this.state.word79 = this.state.word50 & ~this.state.word4;
    this.state.word79 = this.state.word25 ^ this.state.word79;
    this.state.word25 = this.state.word26 & ~this.state.word4;
    this.state.word147 = this.state.word50 & this.state.word25;
    this.state.word142 = this.state.word25 ^ this.state.word142;
    this.state.word137 = this.state.word25 | this.state.word4;
    this.state.word128 = this.state.word50 & this.state.word137;
    this.state.word128 = this.state.word140 ^ this.state.word128;
    this.state.word131 = this.state.word50 & this.state.word137;
    this.state.word131 = this.state.word26 ^ this.state.word131;
    // word94 still holds word29 & ~word45 from the split above. The term is gated by word37,
    // merged with word69, masked by ~word7 and XORed with word73 before reaching word16.
    this.state.word154 = this.state.word53 & ~this.state.word94;
    this.state.word154 = this.state.word78 ^ this.state.word154;
    this.state.word154 = this.state.word37 | this.state.word154;
    this.state.word154 = this.state.word103 ^ this.state.word154;
    this.state.word69 = this.state.word154 ^ this.state.word69;
    this.state.word69 = this.state.word69 & ~this.state.word7;
    this.state.word69 = this.state.word73 ^ this.state.word69;
    this.state.word16 = this.state.word69 ^ this.state.word16;
    // word16 and word32 are split into four combinations: word32 ^ (word16 & ~word32) reduces to
    // word16 | word32, alongside word16 & ~word32, word16 ^ word32 and word16 & word32. Two of
    // these are later masked by word0.
    this.state.word69 = this.state.word16 & ~this.state.word32;
    this.state.word69 = this.state.word32 ^ this.state.word69;
    this.state.word73 = this.state.word16 & ~this.state.word32;
    this.state.word154 = this.state.word32 ^ this.state.word16;
    this.state.word103 = this.state.word16 & this.state.word32;
    // word94 is read one last time before word94 and word110 are replaced. The result, word110 ^
    // (word53 & ~word94), completes word77, which passes through word61 and word7 into word22.
    this.state.word94 = this.state.word53 & ~this.state.word94;
    this.state.word94 = this.state.word110 ^ this.state.word94;
    this.state.word77 = this.state.word94 ^ this.state.word77;
    this.state.word94 = this.state.word61 & ~this.state.word77;
    this.state.word94 = this.state.word118 ^ this.state.word94;
    this.state.word77 = this.state.word61 & this.state.word77;
    this.state.word118 = this.state.word45 ^ this.state.word53;
    this.state.word118 = this.state.word118 & ~this.state.word37;
    this.state.word118 = this.state.word145 ^ this.state.word118;
    this.state.word77 = this.state.word118 ^ this.state.word77;
    this.state.word77 = this.state.word77 & ~this.state.word7;
    this.state.word77 = this.state.word94 ^ this.state.word77;
    this.state.word22 = this.state.word77 ^ this.state.word22;
    // The new word22 and word60 yield OR, AND, XOR and both AND-NOTs, each then mixed with word30.
    // For example, (word60 | word22) & ~word60 reduces to word22 & ~word60, and word60 & ~(word22
    // & word60) reduces to word60 & ~word22.
    this.state.word77 = this.state.word60 | this.state.word22;
    this.state.word48 = this.state.word77 ^ this.state.word48;
    this.state.word94 = this.state.word77 & ~this.state.word60;
    this.state.word94 = this.state.word30 | this.state.word94;
    this.state.word118 = this.state.word22 & this.state.word60;
    this.state.word145 = this.state.word30 | this.state.word118;
    this.state.word145 = this.state.word77 ^ this.state.word145;
    this.state.word110 = this.state.word30 | this.state.word118;
    this.state.word78 = this.state.word60 & ~this.state.word118;
    this.state.word132 = this.state.word78 ^ this.state.word30;
    this.state.word68 = this.state.word22 ^ this.state.word68;
    this.state.word82 = this.state.word22 ^ this.state.word60;
    this.state.word81 = this.state.word30 | this.state.word82;
    this.state.word81 = this.state.word118 ^ this.state.word81;
    this.state.word102 = this.state.word82 & ~this.state.word30;
    this.state.word102 = this.state.word77 ^ this.state.word102;
    this.state.word77 = this.state.word22 & ~this.state.word60;
    this.state.word110 = this.state.word77 ^ this.state.word110;
    // word77 & ~word30 (with word77 = word22 & ~word60) is written into word56, word119 and
    // word77. word56 is then XORed with word60 and word77 with word82.
    this.state.word56 = this.state.word77 & ~this.state.word30;
    this.state.word56 = this.state.word60 ^ this.state.word56;
    this.state.word119 = this.state.word77 & ~this.state.word30;
    this.state.word77 = this.state.word77 & ~this.state.word30;
    this.state.word77 = this.state.word82 ^ this.state.word77;
    // word88 mixes word146 with its entry value, is gated by word28 and XORed with word80. word58
    // and word88 then form a pair: word58 & ~word88 here and word88 & ~word58 at the word35
    // update, both XORed with word129.
    this.state.word88 = this.state.word146 ^ this.state.word88;
    this.state.word88 = this.state.word28 | this.state.word88;
    this.state.word88 = this.state.word80 ^ this.state.word88;
    this.state.word80 = this.state.word58 & ~this.state.word88;
    this.state.word80 = this.state.word129 ^ this.state.word80;
    this.state.word49 = this.state.word80 ^ this.state.word49;
    // The results left by the word96/word3 stage (word138, word72, word150, word144, word74,
    // word155, word13, word151) are each merged with word49 through | word49 or & ~word49, and
    // most are then gated by word134. The sums reach word14, word0, word36 and word105.
    this.state.word138 = this.state.word49 | this.state.word138;
    this.state.word138 = this.state.word99 ^ this.state.word138;
    this.state.word138 = this.state.word134 | this.state.word138;
    this.state.word72 = this.state.word49 | this.state.word72;
    this.state.word72 = this.state.word127 ^ this.state.word72;
    this.state.word150 = this.state.word49 | this.state.word150;
    this.state.word150 = this.state.word66 ^ this.state.word150;
    this.state.word150 = this.state.word150 & ~this.state.word134;
    this.state.word144 = this.state.word144 & ~this.state.word49;
    this.state.word144 = this.state.word100 ^ this.state.word144;
    this.state.word74 = this.state.word49 | this.state.word74;
    this.state.word74 = this.state.word106 ^ this.state.word74;
    this.state.word74 = this.state.word134 | this.state.word74;
    this.state.word74 = this.state.word144 ^ this.state.word74;
    this.state.word14 = this.state.word74 ^ this.state.word14;
    // word74 and word144 are reused at once for word14 | word30 and word1 & ~word14, where word1
    // still holds word30 | word60.
    this.state.word74 = this.state.word14 | this.state.word30;
    this.state.word144 = this.state.word1 & ~this.state.word14;
    this.state.word155 = this.state.word49 | this.state.word155;
    this.state.word155 = this.state.word163 ^ this.state.word155;
    this.state.word138 = this.state.word155 ^ this.state.word138;
    this.state.word0 = this.state.word138 ^ this.state.word0;
    // word8 & ~(word32 & ~word0) uses the just-updated word0. It is 0 wherever word8 is 0, and
    // elsewhere equals word8 unless word32 = 1 and word0 = 0.
    this.state.word138 = this.state.word32 & ~this.state.word0;
    this.state.word138 = this.state.word8 & ~this.state.word138;
    // word54 & ~word0 is written five times and word54 & word0 twice, one copy per later use. Of
    // these copies, only word100 and word127 are changed again here, by masks involving word30.
    this.state.word155 = this.state.word54 & ~this.state.word0;
    this.state.word163 = this.state.word54 & ~this.state.word0;
    this.state.word106 = this.state.word54 & this.state.word0;
    this.state.word100 = this.state.word54 & this.state.word0;
    this.state.word100 = this.state.word30 & ~this.state.word100;
    this.state.word66 = this.state.word54 & ~this.state.word0;
    this.state.word73 = this.state.word0 & this.state.word73;
    this.state.word154 = this.state.word154 & ~this.state.word0;
    this.state.word127 = this.state.word54 & ~this.state.word0;
    this.state.word127 = this.state.word127 & this.state.word30;
    this.state.word99 = this.state.word54 & ~this.state.word0;
    this.state.word13 = this.state.word13 & ~this.state.word49;
    this.state.word13 = this.state.word153 ^ this.state.word13;
    this.state.word13 = this.state.word134 | this.state.word13;
    this.state.word13 = this.state.word72 ^ this.state.word13;
    this.state.word36 = this.state.word13 ^ this.state.word36;
    this.state.word151 = this.state.word151 & ~this.state.word49;
    this.state.word151 = this.state.word126 ^ this.state.word151;
    this.state.word150 = this.state.word151 ^ this.state.word150;
    this.state.word105 = this.state.word150 ^ this.state.word105;
    // Using the word34/word26 combinations prepared earlier, word105 picks terms first (word105 &
    // x or word105 & ~x), then word2 applies (| word2 or & ~word2), then word10. The results wait
    // in word151, word101, word112, word33 and word164 for the last selector, word135.
    this.state.word150 = this.state.word105 & this.state.word160;
    this.state.word150 = this.state.word150 & ~this.state.word2;
    this.state.word151 = this.state.word160 ^ this.state.word105;
    this.state.word151 = this.state.word2 | this.state.word151;
    this.state.word126 = this.state.word105 & this.state.word34;
    this.state.word126 = this.state.word33 ^ this.state.word126;
    // word33 is reused for word126 & ~word2 after its earlier value, word34 & word26, was consumed
    // by word126 just above.
    this.state.word33 = this.state.word126 & ~this.state.word2;
    this.state.word13 = this.state.word105 & this.state.word114;
    this.state.word13 = this.state.word2 | this.state.word13;
    this.state.word72 = this.state.word105 & ~this.state.word92;
    this.state.word72 = this.state.word86 ^ this.state.word72;
    this.state.word112 = this.state.word72 ^ this.state.word112;
    this.state.word112 = this.state.word112 & ~this.state.word10;
    this.state.word112 = this.state.word150 ^ this.state.word112;
    this.state.word150 = this.state.word105 & ~this.state.word34;
    this.state.word150 = this.state.word86 ^ this.state.word150;
    this.state.word13 = this.state.word150 ^ this.state.word13;
    this.state.word150 = this.state.word105 & this.state.word34;
    this.state.word150 = this.state.word34 ^ this.state.word150;
    this.state.word150 = this.state.word2 | this.state.word150;
    this.state.word162 = this.state.word105 & this.state.word162;
    this.state.word151 = this.state.word162 ^ this.state.word151;
    this.state.word151 = this.state.word151 | this.state.word10;
    this.state.word162 = this.state.word105 & this.state.word34;
    this.state.word162 = this.state.word160 ^ this.state.word162;
    this.state.word162 = this.state.word162 & ~this.state.word2;
    this.state.word162 = this.state.word126 ^ this.state.word162;
    this.state.word162 = this.state.word162 & ~this.state.word10;
    this.state.word162 = this.state.word13 ^ this.state.word162;
    // word13 becomes word10 & (word2 | word105), overwriting the partial word13 that was just
    // folded into word162. The new value is XORed with word150 at the end of this group.
    this.state.word13 = this.state.word2 | this.state.word105;
    this.state.word13 = this.state.word10 & this.state.word13;
    this.state.word126 = this.state.word105 & ~this.state.word86;
    this.state.word126 = this.state.word34 ^ this.state.word126;
    this.state.word153 = this.state.word2 | this.state.word126;
    this.state.word80 = this.state.word105 & ~this.state.word34;
    this.state.word80 = this.state.word2 | this.state.word80;
    this.state.word80 = this.state.word126 ^ this.state.word80;
    this.state.word92 = this.state.word105 & ~this.state.word92;
    this.state.word92 = this.state.word160 ^ this.state.word92;
    this.state.word126 = this.state.word105 & this.state.word160;
    this.state.word126 = this.state.word26 ^ this.state.word126;
    this.state.word126 = this.state.word2 | this.state.word126;
    this.state.word126 = this.state.word72 ^ this.state.word126;
    this.state.word101 = this.state.word126 ^ this.state.word101;
    this.state.word126 = this.state.word105 & ~this.state.word26;
    this.state.word126 = this.state.word86 ^ this.state.word126;
    this.state.word150 = this.state.word126 ^ this.state.word150;
    this.state.word13 = this.state.word150 ^ this.state.word13;
    this.state.word150 = this.state.word10 | this.state.word150;
    this.state.word150 = this.state.word80 ^ this.state.word150;
    this.state.word33 = this.state.word126 ^ this.state.word33;
    this.state.word33 = this.state.word33 | this.state.word10;
    this.state.word33 = this.state.word92 ^ this.state.word33;
    this.state.word92 = this.state.word105 & ~this.state.word160;
    this.state.word92 = this.state.word34 ^ this.state.word92;
    this.state.word92 = this.state.word92 & ~this.state.word2;
    this.state.word151 = this.state.word92 ^ this.state.word151;
    this.state.word114 = this.state.word105 & this.state.word114;
    this.state.word114 = this.state.word160 ^ this.state.word114;
    this.state.word153 = this.state.word114 ^ this.state.word153;
    this.state.word164 = this.state.word153 ^ this.state.word164;
    // This step overwrites word58 with a value built from its own old value. The reads of word58
    // at the word63, word53 and word49 updates must therefore all come before it.
    this.state.word58 = this.state.word88 & ~this.state.word58;
    this.state.word58 = this.state.word129 ^ this.state.word58;
    this.state.word35 = this.state.word58 ^ this.state.word35;
    // word161 collects its earlier updates, is ORed under the new word35, XORed with word133, and
    // then kept only where word43 is 1.
    this.state.word161 = this.state.word35 | this.state.word161;
    this.state.word161 = this.state.word133 ^ this.state.word161;
    this.state.word161 = this.state.word161 & this.state.word43;
    this.state.word65 = this.state.word65 & ~this.state.word35;
    this.state.word65 = this.state.word108 ^ this.state.word65;
    this.state.word75 = this.state.word35 | this.state.word75;
    this.state.word75 = this.state.word97 ^ this.state.word75;
    // word19 & ~word35 and word19 & ~word97 (which reduces to word19 & word35), together with
    // word35 ^ word19 and word35 & ~word19 below, are the four splits of word19 by word35. They
    // feed the final terms with word27, word57 and word3.
    this.state.word97 = this.state.word19 & ~this.state.word35;
    this.state.word108 = this.state.word19 & ~this.state.word97;
    this.state.word133 = this.state.word3 | this.state.word108;
    this.state.word58 = this.state.word27 | this.state.word108;
    this.state.word108 = this.state.word27 | this.state.word108;
    this.state.word108 = this.state.word57 & this.state.word108;
    // word97 ^ (word97 & ~word27) reduces to word97 & word27, so word129 becomes word57 & word19 &
    // ~word35 & word27.
    this.state.word129 = this.state.word97 & ~this.state.word27;
    this.state.word129 = this.state.word97 ^ this.state.word129;
    this.state.word129 = this.state.word57 & this.state.word129;
    this.state.word157 = this.state.word157 & ~this.state.word35;
    this.state.word157 = this.state.word152 ^ this.state.word157;
    this.state.word161 = this.state.word157 ^ this.state.word161;
    this.state.word6 = this.state.word161 ^ this.state.word6;
    // word122 ^ (word6 | word122) reduces to word6 & ~word122. For example, word6 = 1 and word122
    // = 0 gives 1 ^ 0 = 1, and word122 = 1 gives 1 ^ 1 = 0. word157 and word161 then both receive
    // this value ANDed with word60.
    this.state.word161 = this.state.word6 | this.state.word122;
    this.state.word161 = this.state.word122 ^ this.state.word161;
    this.state.word157 = this.state.word161 & this.state.word60;
    this.state.word161 = this.state.word161 & this.state.word60;
    this.state.word152 = this.state.word60 & ~this.state.word6;
    this.state.word152 = this.state.word52 & ~this.state.word152;
    this.state.word88 = this.state.word6 | this.state.word122;
    this.state.word153 = this.state.word88 & ~this.state.word60;
    this.state.word88 = this.state.word60 | this.state.word88;
    // word35 ^ word27 masked by word57 starts word114, which is completed near the end with word13
    // and ~word3.
    this.state.word114 = this.state.word35 ^ this.state.word27;
    this.state.word114 = this.state.word57 & this.state.word114;
    // word160 is built from the inside out: word35 & ~word27, XOR word19, AND-NOT under word57,
    // XOR word19, OR word3, XOR word129. It is then cleared wherever word11 (updated in the first
    // half) is 1.
    this.state.word160 = this.state.word35 & ~this.state.word27;
    this.state.word160 = this.state.word19 ^ this.state.word160;
    this.state.word160 = this.state.word57 & ~this.state.word160;
    this.state.word160 = this.state.word19 ^ this.state.word160;
    this.state.word160 = this.state.word3 | this.state.word160;
    this.state.word160 = this.state.word129 ^ this.state.word160;
    this.state.word160 = this.state.word160 & ~this.state.word11;
    // word130 collects word35, word59 and word43 and is folded into word135, the selector for the
    // word105-stage results that follow.
    this.state.word130 = this.state.word35 | this.state.word130;
    this.state.word130 = this.state.word59 ^ this.state.word130;
    this.state.word130 = this.state.word43 & ~this.state.word130;
    this.state.word130 = this.state.word65 ^ this.state.word130;
    this.state.word135 = this.state.word130 ^ this.state.word135;
    // Where word135 is 1, the & ~word135 form leaves only the partner (word13 for word39, word164
    // for word45), and the | word135 form gives 1 XOR the partner (word162 for word134, word150
    // for word33).
    this.state.word151 = this.state.word151 & ~this.state.word135;
    this.state.word151 = this.state.word13 ^ this.state.word151;
    this.state.word39 = this.state.word151 ^ this.state.word39;
    this.state.word101 = this.state.word101 & ~this.state.word135;
    this.state.word101 = this.state.word164 ^ this.state.word101;
    this.state.word45 = this.state.word101 ^ this.state.word45;
    this.state.word101 = this.state.word2 & ~this.state.word135;
    this.state.word112 = this.state.word135 | this.state.word112;
    this.state.word112 = this.state.word162 ^ this.state.word112;
    this.state.word134 = this.state.word112 ^ this.state.word134;
    // word43 is XORed into word33 but not updated itself, so word43 keeps the value from its
    // update at the start, while word33 holds the combined result.
    this.state.word33 = this.state.word135 | this.state.word33;
    this.state.word33 = this.state.word150 ^ this.state.word33;
    this.state.word33 = this.state.word33 ^ this.state.word43;
    this.state.word125 = this.state.word125 & ~this.state.word135;
    // word76 is ORed under word35, XORed with word107 and kept only where word43 is 1. word107 is
    // replaced on the next step by word35 ^ word19.
    this.state.word76 = this.state.word35 | this.state.word76;
    this.state.word76 = this.state.word107 ^ this.state.word76;
    this.state.word76 = this.state.word76 & this.state.word43;
    this.state.word107 = this.state.word35 ^ this.state.word19;
    // word159 absorbs word35 ^ word19. word150 takes word159 ^ word57 before word159 is ORed with
    // word57, so that XOR must read word159 first.
    this.state.word159 = this.state.word107 ^ this.state.word159;
    this.state.word150 = this.state.word159 ^ this.state.word57;
    this.state.word159 = this.state.word57 | this.state.word159;
    // word35 & ~word19 is combined with word27 and word57 for word162 and folded into word93.
    // word164 and word151 receive the same word112 & ~word27, and word151 is then XORed with
    // word97 (word19 & ~word35). The two terms never overlap, so that XOR acts as OR.
    this.state.word112 = this.state.word35 & ~this.state.word19;
    this.state.word162 = this.state.word112 ^ this.state.word27;
    this.state.word162 = this.state.word162 ^ this.state.word57;
    this.state.word93 = this.state.word112 ^ this.state.word93;
    this.state.word108 = this.state.word93 ^ this.state.word108;
    this.state.word108 = this.state.word108 & ~this.state.word3;
    this.state.word164 = this.state.word112 & ~this.state.word27;
    this.state.word151 = this.state.word112 & ~this.state.word27;
    this.state.word151 = this.state.word97 ^ this.state.word151;
    // word58 here is word27 | (word19 & word35). XORed with word112, it serves both as the mask
    // for word13 and, ANDed with word57, as the new word58.
    this.state.word58 = this.state.word112 ^ this.state.word58;
    this.state.word13 = this.state.word57 & ~this.state.word58;
    this.state.word13 = this.state.word151 ^ this.state.word13;
    this.state.word108 = this.state.word13 ^ this.state.word108;
    this.state.word58 = this.state.word57 & this.state.word58;
    // word35 & ~word27 is used twice more: XORed with word97 to finish word114 under ~word3, and
    // under word57 & ~ to form the last word13.
    this.state.word13 = this.state.word35 & ~this.state.word27;
    this.state.word13 = this.state.word97 ^ this.state.word13;
    this.state.word114 = this.state.word13 ^ this.state.word114;
    this.state.word114 = this.state.word114 & ~this.state.word3;
    this.state.word13 = this.state.word35 & ~this.state.word27;
    this.state.word13 = this.state.word57 & ~this.state.word13;
    // The last two steps set word151 to word97 ^ (word27 | word35) and word130 to word151 |
    // word57. These and the other values written in this closing stretch stay in the shared state
    // after the method returns, where any later user of the same CipherState reads them.
    this.state.word151 = this.state.word27 | this.state.word35;
    this.state.word151 = this.state.word97 ^ this.state.word151;
    this.state.word130 = this.state.word151 | this.state.word57;
  }
}
