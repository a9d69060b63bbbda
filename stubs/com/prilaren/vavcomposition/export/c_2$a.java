// Stand-in for the vavcomposition library's exporter frame callback (its scrambled name c_2$a): the members the app reaches only.
package com.prilaren.vavcomposition.export;

/**
 * The exporter's callback on its decoder: this$0 is the exporter to wake.
 */
public class c_2$a implements a_2.a_3 {

    public final c_2 this$0;

    public c_2$a(c_2 exporter) {
        this.this$0 = exporter;
    }
}
