package cn.mitano.newsdigest.ui.data;

import cn.mitano.newsdigest.net.data.BaseModel;

/**
 * Response of the verification-code and submission requests: code and message only.
 */
public class CodeData extends BaseModel {
}
