// Stand-in for the Sohu Changyan comment SDK's UserCommentResp (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.ReplySendComment;

import java.util.List;

/** One page of the signed-in user's comments and their total. */
public class UserCommentResp {
    public int total_number;
    public List<ReplySendComment> comments;
}
