/*
 * Mutable pair of an int result code and a string payload, used for status constants and for
 * failures delivered to callbacks. The no-argument constructor leaves the code 0 and data null.
 */
package com.velnoza.enhancefox.http.resposeBean;

public class ResponseBean {
    private int resultCode;
    private String data;

    public ResponseBean() {}


    public String getData() {
        return data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public String toString() {
        return "ResponseBean{" +
                "resultCode=" + resultCode +
                ", data='" + data + '\'' +
                '}';
    }

    public ResponseBean(int resultCode, String data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
