/*
 * Carries per-frame rendering data: source and target ids, input and output frame buffers, an
 * index, a sample count and dimensions. Each constructor stamps the creation time in milliseconds.
 * Equality and hashing depend on that timestamp alone.
 */
package app.render;

import com.velnoza.enhancefox.filter.GLFrameBuffer;

import java.util.Objects;

public class FrameInfo {
    public long timestamp;
    public int index;
    public int sampleCount;
    public GLFrameBuffer inputBuffer;
    public GLFrameBuffer outputBuffer;
    public int targetId;
    public int sourceId;
    public int width;

    public int height;

    /**
     * Buffers stay null and index, sample count and size stay zero.
     */
    public FrameInfo(int sourceId, int targetId) {
        this.timestamp = System.currentTimeMillis();
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    public FrameInfo(int sourceId, GLFrameBuffer inputBuffer, GLFrameBuffer outputBuffer, int index, int sampleCount) {
        this.index = index;
        this.sampleCount = sampleCount;
        this.outputBuffer = outputBuffer;
        this.inputBuffer = inputBuffer;
        this.sourceId = sourceId;
        this.timestamp = System.currentTimeMillis();
    }


    /**
     * Height comes before width in this parameter list.
     */
    public FrameInfo(int sourceId, int height, int width, GLFrameBuffer inputBuffer, GLFrameBuffer outputBuffer, int index, int sampleCount) {
        this.index = index;
        this.width = width;
        this.height = height;
        this.outputBuffer = outputBuffer;
        this.inputBuffer = inputBuffer;
        this.sourceId = sourceId;
        this.sampleCount = sampleCount;
        this.timestamp = System.currentTimeMillis();
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || FrameInfo.class != o.getClass()) return false;
        FrameInfo frameInfo = (FrameInfo) o;
        // Two frames made in the same millisecond compare equal even when every other field
        // differs.
        return timestamp == frameInfo.timestamp;
    }

    @Override
    public int hashCode() {
        // Hashes only the timestamp, matching equals.
        return Objects.hash(timestamp);
    }
}
