/*
 * Holds a fixed array of RowBuffer blocks, picks one through index for current(), and expands them
 * all into a byte grid whose rows are widened and repeated.
 */
package codec;

import rows.RowBuffer;

public final class BlockMatrix {
    public BlockMatrix(int blockCount, int blockSize) {
        this.blocks = new RowBuffer[blockCount];
        for (int i = 0, length = blocks.length; i < length; ++i) {
            // With blockSize 2 each buffer gets (2+4)*17+1 = 103, while the blockSize field keeps
            // 2*17 = 34.
            blocks[i] = new RowBuffer((blockSize + 4) * 17 + 1, 3);
        }
        this.blockSize = blockSize * 17;
        this.blockCount = blockCount;
        // index starts at -1, so current() fails until a caller sets it within 0 to blockCount-1.
        this.index = -1;
    }

    public final RowBuffer current() {
        return blocks[index];
    }

    // Stretches every row by factor3, repeats it split times and stores the rows bottom-up
    public final byte[][] expandBlocks(int factor3, int split) {
        int blockCount = this.blockCount, blockSize = this.blockSize * factor3;
        final int totalChunks = blockCount * split;
        byte[][] chunks = new byte[totalChunks][blockSize];
        int i = totalChunks;
        while (i-- > 0) {
            RowBuffer currentBlock = blocks[i / split];
            byte[] chunk = new byte[((byte[]) currentBlock.values).length * factor3];
            blockSize = chunk.length;
            for (int j = 0; j < blockSize; j++) {
                chunk[j] = ((byte[]) currentBlock.values)[j / factor3];
            }
            // With 2 blocks and split 2, block 1 fills rows 0 and 1 and block 0 fills rows 2 and
            // 3.
            chunks[totalChunks - i - 1] = chunk;
        }
        return chunks;
    }

    public final int blockCount, blockSize;
    public final RowBuffer[] blocks;
    public int index;
}
