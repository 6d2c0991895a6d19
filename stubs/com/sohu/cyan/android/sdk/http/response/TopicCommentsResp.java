// Stand-in for the Sohu Changyan comment SDK's TopicCommentsResp (the SDK was never published as an artifact).
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

/** One page of a topic's comments and the topic's comment total. */
public class TopicCommentsResp {
    public int cmt_sum;
    public List<Comment> comments;
}
