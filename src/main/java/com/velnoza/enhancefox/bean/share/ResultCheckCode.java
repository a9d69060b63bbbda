package com.velnoza.enhancefox.bean.share;

import java.util.List;

/**
 * The server's answer to a check of share codes: the state of each code asked about.
 */
public class ResultCheckCode {
    public List<ResultCodeState> codeStates;
}
