/*
 * Combines a label picker, which maps a progress value onto a list of stops, with a minimal shader
 * program that copies one texture onto a full-screen quad. findStopIndex walks the stops, picks
 * the label for the nearest stop through selectLabel, and returns how far progress lies from that
 * stop. The no-argument constructor builds the program, buffers and handles. The callback
 * constructor only stores the callback and leaves program at -1.
 */
package app.filter4;

import android.opengl.GLES20;

import app.callback2.Callback;
import com.velnoza.enhancefox.util.GlConstants;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class PassThroughFilter {
    public int program = -1;
    public int positionHandle = 500;
    public int texCoordHandle;
    public int textureHandle;
    public String selectedLabel;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer vertexBuffer;

    /**
     * findStopIndex treats stops as ascending and uses the same index into labels, so the two
     * lists are expected to line up.
     */
    public List<String> labels = new ArrayList<>();
    public List<Integer> stops = new ArrayList<>();
    public Callback callback;

    /**
     * Selects the label of the stop nearest to the given progress and returns the offset from that stop.
     */
    public int findStopIndex(int progress) {
        // With stops 0, 50, 100: progress -5 gives label 0 and -5; 20 gives label 0 and 20; 30
        // passes the midpoint of 25 and gives label 1 and -20; 120 gives the last label and 20. An
        // empty list returns 0 and keeps the previous selection.
        final int size = stops.size();
        int offset = 0;
        for (int x = 0; x < size; x++) {
            int stop = stops.get(x);
            if (x == 0 && progress <= stop) {
                offset = progress - stop;
                selectLabel(0);
                break;
            }
            if (x == size - 1 && progress > stop) {
                offset = progress - stop;
                selectLabel(labels.size() - 1);
                break;
            }
            if (x + 1 < stops.size()) {
                int nextStop = stops.get(x + 1);
                // A progress equal to the first stop is caught above, so it selects label 0 with
                // offset 0.
                if (progress > stop && progress <= nextStop) {
                    // Integer halving rounds down. For stops 0 and 5 the midpoint is 2, so a
                    // progress of 3 already selects the upper stop.
                    int midPoint = (nextStop - stop) / 2;
                    if (progress - stop > midPoint) {
                        selectLabel(x + 1);
                        offset = progress - nextStop;
                    } else {
                        selectLabel(x);
                        offset = progress - stop;
                    }
                    break;
                }
            }
        }
        return offset;
    }
    public void selectLabel(int index) {
        // An out-of-range index leaves selectedLabel unchanged, so a labels list shorter than
        // stops keeps the previous selection.
        if (index >= 0 && index < labels.size()) {
            selectedLabel = labels.get(index);
        }
    }

    public float[] vertices = { // 顶点坐标
            -1f, -1f,
            -1f,  1f,
            1f, -1f,
            1f,  1f };
    /**
     * Paired index by index with the vertices, the bottom-left corner takes t=1 and the top-left
     * corner takes t=0. Because t runs against y, the texture is sampled vertically flipped.
     */
    public float[] textureCoords ={ // 纹理坐标
            0f, 1f,
            0f, 0f,
            1f, 1f,
            1f, 0f };

    public PassThroughFilter(Callback callback2) {

        callback = callback2;
    }

    /**
     * 创建着色器程序
     */
    public PassThroughFilter() {
        final String vertexShader;
        final String fragmentShader;
        vertexShader = "" +
                "precision mediump float;\n" +
                "attribute vec2 aPosition;\n" +
                "attribute vec2 texCoord;\n" +
                "varying vec2 vTexCoord;\n" +
                "void main()\n" +
                "{\n" +
                "       gl_Position=vec4(aPosition,0,1);\n" +
                "       vTexCoord=texCoord;\n" +
                "}";

        fragmentShader = "" +
                "precision mediump float;\n" +
                "varying vec2 vTexCoord;\n" +
                "uniform sampler2D texture;\n" +
                "void main()\n" +
                "{\n" +
                "       gl_FragColor=texture2D(texture,vTexCoord);\n" +
                "}";

        final String vertex = vertexShader;
        final String fragment = fragmentShader;

        // 创建着色器程序，链接程序
        program = GlConstants.createProgram(vertex, fragment);

        texCoordBuffer = GlConstants.createFloatBuffer(textureCoords);
        vertexBuffer = GlConstants.createFloatBuffer(vertices);

        // 获取uniform/attribute 的句柄
        textureHandle = GLES20.glGetUniformLocation(program, "texture");
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "texCoord");
    }
}
