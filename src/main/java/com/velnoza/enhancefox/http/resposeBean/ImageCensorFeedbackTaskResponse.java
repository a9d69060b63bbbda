/*
 * Response holding one nullable Boolean result flag.
 */
package com.velnoza.enhancefox.http.resposeBean;

public class ImageCensorFeedbackTaskResponse {
    public Boolean submitDetectResultSuc;
}
