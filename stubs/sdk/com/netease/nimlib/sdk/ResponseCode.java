// Stand-in for the NetEase IM SDK: the code of a successful call. The failure codes the
// in-process services report are listed in local/Nim.java.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
}
