package unnamed;

/**
 * One step of the bitsliced circuit over a shared CipherState. Each implementation overrides the
 * one method it provides (BitslicePermutation and BlockTransform2 transform, BitslicedSbox
 * substitute, RoundTransform transformBlock); the others do nothing.
 */
interface BlockTransform {

    default void transform(byte[] in, byte[] out) {
    }

    default void substitute(byte[] in, byte[] out) {
    }

    default void transformBlock(byte[] in, byte[] out) {
    }
}
