/*
 * Response envelope that holds a single Instruction under the JSON field "result", alongside the
 * BaseModel fields.
 */
package cn.mitano.newsdigest.ui.model;

import cn.mitano.newsdigest.net.data.BaseModel;

import com.google.gson.annotations.SerializedName;

public class InstructionWrapper extends BaseModel{
    @SerializedName("result")
    public Instruction result;
}
