/*
 * Provides line reading and option matching over a SegmentedBuffer whose segments form a ring
 * linked through next, where coming back to head marks the end of the data. readUtf8Line turns a
 * known newline offset into a line without its terminator and consumes the terminator.
 * selectPrefixIndex walks a flat int trie from SelectOptions byte by byte across segment
 * boundaries. It remembers the last option that ended along the way and returns a matched option
 * index, that remembered prefix, -1, or -2 for truncated input. selectPrefixIndexDefault only
 * adjusts the truncation flag before delegating.
 */
package unnamed;

public abstract class BufferUtils {
    public static final byte[] HEX_DIGITS = ByteStringFactory.toUtf8Bytes("0123456789abcdef");

    public static final byte[] getHEX_DIGITS() {
        return HEX_DIGITS;
    }

    /**
     * Reads a line ending at the given newline index and drops the line break,
     * which may be "\r\n" or "\n".
     */
    public static final String readUtf8Line(SegmentedBuffer buffer, long newline) {
        NullChecks.checkParameterNotNull(buffer, "<this>");
        String line;
        // Example: for "ab\r\n" with newline 3, byte 2 is 13, so the line is read up to offset 2
        // and two bytes are skipped. The newline > 0 check keeps an empty line at offset 0 from
        // looking back to offset -1.
        if (newline > 0L) {
            long carriageReturn = newline - 1L;
            if (buffer.getByte(carriageReturn) == (byte) 13) {
                line = buffer.readUtf8(carriageReturn);
                buffer.skip(2L);
                return line;
            }
        }
        line = buffer.readUtf8(newline);
        buffer.skip(1L);
        return line;
    }

    /**
     * Walks the options trie over the buffer's segments. Returns the index of the
     * matching option, -1 if none matches, or -2 if the buffer ends in the middle
     * of a match and selectTruncated is set.
     */
    public static final int selectPrefixIndex(SegmentedBuffer buffer, SelectOptions options, boolean selectTruncated) {
        NullChecks.checkParameterNotNull(buffer, "<this>");
        NullChecks.checkParameterNotNull(options, "options");
        BufferSegment head = buffer.head;
        if (head == null) {
            return selectTruncated ? -2 : -1;
        }
        byte[] data = head.data;
        int pos = head.pos;
        int limit = head.limit;
        int[] trie = options.getTrie();
        BufferSegment segment = head;
        int triePos = 0;
        int prefixIndex = -1;
        navigateTrie:
        while (true) {
            int next = triePos + 1;
            int scanOrSelect = trie[triePos];
            int trieIndex = next + 1;
            int possiblePrefixIndex = trie[next];
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            // A null segment means the previous step consumed the last byte, so the search ends
            // with -2 or the recorded prefix.
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // Scan: a run of bytes that must all match
                int scanEnd = trieIndex + scanOrSelect * -1;
                while (true) {
                    nextPos = pos + 1;
                    int value = data[pos] & 0xff;
                    int nextTrieIndex = trieIndex + 1;
                    if (value != trie[trieIndex]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTrieIndex == scanEnd;
                    if (nextPos == limit) {
                        NullChecks.checkNotNull(segment);
                        segment = segment.next;
                        NullChecks.checkNotNull(segment);
                        nextPos = segment.pos;
                        data = segment.data;
                        limit = segment.limit;
                        // Wrapping back to head means the buffer is exhausted. Mid-scan this
                        // counts as truncated input, while at the end of a scan the step is still
                        // taken and the next node sees the null segment.
                        if (segment == head) {
                            if (!scanComplete) {
                                break navigateTrie;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTrieIndex];
                        break;
                    }
                    pos = nextPos;
                    trieIndex = nextTrieIndex;
                }
            } else {
                // Select: one byte chooses among several branches
                nextPos = pos + 1;
                int value = data[pos] & 0xff;
                // For scanOrSelect 2, the candidate bytes are trie[trieIndex] and trie[trieIndex +
                // 1], and their next steps are trie[trieIndex + 2] and trie[trieIndex + 3]. A byte
                // matching none of them ends the search with the recorded prefix.
                int selectEnd = trieIndex + scanOrSelect;
                while (true) {
                    if (trieIndex == selectEnd) {
                        return prefixIndex;
                    }
                    if (value == trie[trieIndex]) {
                        nextStep = trie[trieIndex + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.next;
                            NullChecks.checkNotNull(segment);
                            nextPos = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    trieIndex++;
                }
            }
            // A non-negative step is the index of the matched option; a negative step is the
            // position of the next node, negated.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }

    public static int selectPrefixIndexDefault(SegmentedBuffer buffer, SelectOptions options, boolean selectTruncated, int mask, Object ignored) {
        // A mask containing bit value 2 forces selectTruncated to false; the last parameter is not
        // read.
        return selectPrefixIndex(buffer, options, (mask & 2) != 0 ? false : selectTruncated);
    }
}
