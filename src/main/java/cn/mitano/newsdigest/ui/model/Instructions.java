/*
 * Response envelope carrying a list of Instruction objects, which
 * InstructionParse.parseInstructions flattens.
 */
package cn.mitano.newsdigest.ui.model;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.util.List;

public class Instructions extends BaseModel {
    public List<Instruction> result;
}
