/*
 * Error model holding a code and message, set either directly or copied from another BaseModel.
 */
package cn.mitano.newsdigest.net.data;

/**
 * 错误数据处理类
 */

public class ErrorConnectModel extends BaseModel {

    public ErrorConnectModel(int errorCode, String message) {
        setCode(errorCode);
        setMessage(message);
    }

    public ErrorConnectModel(BaseModel baseModel) {
        setCode(baseModel.getCode());
        setMessage(baseModel.getMessage());
    }

}
