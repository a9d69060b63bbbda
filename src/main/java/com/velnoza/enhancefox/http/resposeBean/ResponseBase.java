/*
 * Shared ResponseBean constants, each pairing a numeric result code with its name as data. Success
 * is 100 and general error is 101. Base errors run from -101 to -106, and business errors use the
 * -2xx range. HttpUtil uses ERROR's code for every failure it reports.
 */
package com.velnoza.enhancefox.http.resposeBean;

public final class ResponseBase {
    // 成功类
    public static final ResponseBean SUCCESS = new ResponseBean(100, "SUCCESS");        // 成功
    public static final ResponseBean ERROR = new ResponseBean(101, "ERROR");    // 一般错误

    // 基础错误类
    public static final ResponseBean SERVER_ERROR = new ResponseBean(-101, "SERVER_ERROR");    // 服务器发生无法预知错误
    public static final ResponseBean INVALID_INPUT = new ResponseBean(-102, "INVALID_INPUT");  // 无效数据，参数不合法
    public static final ResponseBean FILE_EMPTY = new ResponseBean(-103, "FILE_EMPTY");      // 文件为空
    public static final ResponseBean NO_AUTH = new ResponseBean(-104, "NO_AUTH");           // 权限不足
    public static final ResponseBean REQUEST_DATA_ERROR = new ResponseBean(-105, "REQUEST_DATA_ERROR");    // 接口请求参数错误
    public static final ResponseBean PASSWORD_ERROR = new ResponseBean(-106, "PASSWORD_ERROR");            // 密码错误

    // 业务错误类
    public static final ResponseBean DUPLICATE_NAME = new ResponseBean(-201, "DUPLICATE_NAME");      // 重复昵称
    public static final ResponseBean ALREADY_REPORT = new ResponseBean(-202, "ALREADY_REPORT");      // 已经举报过
    public static final ResponseBean ALREADY_DELETE = new ResponseBean(-203, "ALREADY_DELETE");      // 已删除
    public static final ResponseBean ALREADY_BLOCK = new ResponseBean(-204, "ALREADY_BLOCK");        // 已被封禁
    public static final ResponseBean INVALID_CODE = new ResponseBean(-206, "INVALID_CODE");          // 无效验证码
    public static final ResponseBean NO_SELF_SESSION = new ResponseBean(-207, "NO_SELF_SESSION");    // 非本人凭证
    public static final ResponseBean BLOCK_IP = new ResponseBean(-208, "BLOCK_IP");                  // 封禁IP
    public static final ResponseBean BLOCK_USER = new ResponseBean(-209, "BLOCK_USER");              // 封禁用户
    public static final ResponseBean SYSTEM_SESSION = new ResponseBean(-210, "SYSTEM_SESSION");      // 系统凭证
    public static final ResponseBean TEMP_SESSION = new ResponseBean(-211, "TEMP_SESSION");          // 临时凭证
}
