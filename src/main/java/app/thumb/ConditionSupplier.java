/*
 * Boolean checks over an align-thumb range's start, end, gap and thumb list, chosen by kind; each
 * get re-reads the range's current fields.
 */
package app.thumb;

import androidx.core.util.Supplier;

public final class ConditionSupplier implements Supplier<Boolean> {

    public final int kind;
    public final ThumbClient.AlignThumbRange params;

    public ConditionSupplier(ThumbClient.AlignThumbRange params, int kind) {
        this.kind = kind;
        // The switch has only a default branch, so params is stored for every kind.
        switch (kind) {
            default:
                this.params = params;
        }
    }

    @Override
    public Boolean get() {
        switch (kind) {
            case 0:

                // The span must divide evenly by the gap: start 100, end 400 and gap 100 give 300
                // % 100 = 0, which is true; kind 5 repeats this test.
                return (params.alignEnd - params.alignStart) % params.alignGap == 0;
            case 1:

                return params.alignEnd >= params.alignStart && params.alignStart - 0 >= 0;
            case 2:

                return params.gapFor(params.alignGap) == params.alignGap;
            case 3:

                return params.alignStart / params.alignGap * params.alignGap == params.alignStart;
            case 4:

                return ThumbClient.alignUp(params.alignEnd, params.alignGap) == params.alignEnd;
            case 5:

                return (params.alignEnd - params.alignStart) % params.alignGap == 0;
            default:

                // Expects one thumb per gap step: start 0, end 1000 and gap 250 require exactly 4
                // thumbs.
                return params.alignThumbs.size() == (params.alignEnd - params.alignStart) / params.alignGap;
        }
    }
}
