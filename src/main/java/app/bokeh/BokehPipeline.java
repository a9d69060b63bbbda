/*
 * Builds every bokeh filter variant up front, plus five BokehPass objects. Constructing it
 * compiles nine shader programs through GLES20, so it must run on a thread with a current GL
 * context. The static dofWeights table is shared by BokehInterFilter and BokehComplexResultFilter,
 * which upload it as the "total" uniform on every draw. Filters and passes are reached by callers
 * through public fields.
 */
package app.bokeh;

import app.pass.BokehPass;

public class BokehPipeline
{
    /**
     * Each field holds one shader variant; the constructor's mode argument, not the field type,
     * selects the shader file.
     */
    public BokehInterFilter interRealFilter;
    public BokehInterFilter interReal2Filter;
    public BokehInterFilter imageInterFilter;
    public BokehInterFilter image2InterFilter;
    public BokehComplexResultFilter complexResultFilter;
    public BokehComplexResultFilter complex2ResultFilter;
    public BokehGammaFilter componentAddFilter;
    public BokehResultBlendFilter resultBlendFilter;
    public BokehGammaFilter gammaFilter;

    public float radiusScale = 10.0f;

    public BokehPass[] passes;

    public static final float[] dofCoefficients = {
            0.886528f, 5.268909f, 0.411259f, -0.548794f, 1.960518f, 1.558213f, 0.513282f, 4.561110f
    };

    /**
     * Static and shared by all instances; the filters upload it whole, so its length sets the
     * count passed to glUniform1fv.
     */
    public static final float[] dofWeights = {
            0.98226106f, 2.929948f, 4.818783f, 6.477208f, 8.118013f, 9.755857f, 11.392231f, 13.027635f,
            14.662369f, 16.296595f, 17.930456f, 19.564026f, 21.197382f, 22.830585f, 24.463627f, 26.096542f,
            27.729340f, 29.362108f, 30.994808f, 32.627420f, 34.260030f, 35.892540f, 37.524990f, 39.157450f,
            40.789900f, 42.422287f, 44.054653f, 45.687054f, 47.319410f, 48.951744f, 50.584020f, 52.216320f,
            53.848583f, 55.480890f, 57.113068f, 58.745365f, 60.377632f, 62.009884f, 63.641960f, 65.274330f,
            66.906624f, 68.538520f, 70.170800f, 71.803230f, 73.435425f, 75.067490f, 76.699615f, 78.331950f,
            79.963800f, 81.595910f, 83.228300f, 84.860565f, 86.492610f, 88.124780f, 89.756966f, 91.389010f,
            93.020980f, 94.653435f, 96.285540f, 97.917620f, 99.550064f, 101.182210f, 102.814060f, 104.446360f,
            106.078350f, 107.710980f, 109.342600f, 110.974724f, 112.606995f, 114.239170f, 115.871370f, 117.503470f,
            119.135920f, 120.767624f, 122.399666f, 124.031920f, 125.664185f, 127.296400f, 128.928390f, 130.560070f,
            132.192460f, 133.824830f, 135.456940f, 137.088330f, 138.721400f, 140.353520f, 141.985170f, 143.617550f,
            145.249920f, 146.881450f, 148.515240f, 150.145830f, 151.778880f, 153.410080f, 155.042330f, 156.673920f,
            158.306500f, 159.939390f, 161.571090f, 163.203160f, 164.835920f, 166.466690f, 168.098800f, 169.731280f,
            171.362930f, 172.995740f, 174.628390f, 176.259500f, 177.892900f, 179.524440f, 181.155580f, 182.789110f,
            184.419250f, 186.051680f, 187.682510f, 189.315140f, 190.946900f, 192.578660f, 194.210450f, 195.842480f,
            197.475880f, 199.107270f, 200.738170f, 202.373210f, 204.004240f, 205.635730f, 207.267900f, 208.899150f,
            210.531450f, 212.163470f, 213.795070f, 215.429180f, 217.059880f, 218.691100f, 220.324040f, 221.954630f,
            223.589300f, 225.219620f, 226.852230f, 228.484070f, 230.117450f, 231.748810f, 233.380450f, 235.012860f,
            236.643220f, 238.277470f, 239.909870f, 241.540850f, 243.173580f, 244.805530f, 246.436830f, 248.067900f,
            249.701400f, 251.334200f, 252.966300f, 254.596400f, 256.229700f, 257.860660f, 259.494700f, 261.126560f,
            262.758200f, 264.391970f, 266.024570f, 267.656040f, 269.286200f, 270.919830f, 272.554400f, 274.184630f,
            275.816900f, 277.449250f, 279.078400f, 280.713300f, 282.344330f, 283.976100f, 285.606500f, 287.239870f,
            288.871300f, 290.503360f, 292.136540f, 293.769320f, 295.400630f, 297.033480f, 298.662100f, 300.296480f,
            301.929020f, 303.563140f, 305.193300f, 306.825650f, 308.458830f, 310.089840f, 311.722500f, 313.354460f,
            314.987980f, 316.617700f, 318.251460f, 319.881600f, 321.515660f, 323.144260f, 324.778630f, 326.411700f
    };

    public BokehPipeline()
    {
        // Mode 2 selects bokeh_real_inter_fs.glsl and mode 3 selects bokeh_real2_inter_fs.glsl.
        interRealFilter = new BokehInterFilter(2);

        interReal2Filter = new BokehInterFilter(3);

        // Mode 0 selects bokeh_image_inter_fs.glsl and mode 1 selects bokeh_image2_inter_fs.glsl.
        imageInterFilter = new BokehInterFilter(0);

        image2InterFilter = new BokehInterFilter(1);

        // Mode 1 loads bokeh_complex_result_fs.glsl, while mode 0 on the next filter loads
        // bokeh_complex2_result_fs.glsl.
        complexResultFilter = new BokehComplexResultFilter(1);

        complex2ResultFilter = new BokehComplexResultFilter(0);

        // A BokehGammaFilter in mode 1 runs the component-add shader, which takes two textures
        // (c1Tex, c2Tex) and still receives a gamma uniform.
        componentAddFilter = new BokehGammaFilter(1);

        resultBlendFilter = new BokehResultBlendFilter();

        // Both branches assign the same value, so gamma starts at 5.0 whatever the mode.
        switch (componentAddFilter.mode)
        {
            case 0:
            {
                componentAddFilter.gamma = 5.0f;
                break;
            }
            default:
            {
                componentAddFilter.gamma = 5.0f;
                break;
            }
        }

        // Mode 0 selects the single-texture gamma shader.
        gammaFilter = new BokehGammaFilter(0);

        switch (gammaFilter.mode)
        {
            case 0:
            {
                gammaFilter.gamma = 5.0f;
                break;
            }
            default:
            {
                gammaFilter.gamma = 5.0f;
                break;
            }
        }

        // All five passes are created here, so no slot in the array is null after construction.
        passes = new BokehPass[5];
        for (int i = 0; i < 5; i++)
        {
            passes[i] = new BokehPass();
        }
    }
}
