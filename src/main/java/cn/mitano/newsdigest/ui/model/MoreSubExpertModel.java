/*
 * Holds the parsed category list: each item carries id, display name, code and value strings, plus
 * a checked flag set through setChecked.
 */
package cn.mitano.newsdigest.ui.model;

import cn.mitano.newsdigest.net.data.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 更多订阅专家列表
 */
public class MoreSubExpertModel extends BaseModel implements Serializable {

    public List<MoreSubExpertItemModel> list;


    public class MoreSubExpertItemModel extends BaseModel implements Serializable {

        /**
         * Selection flag, false until setChecked is called.
         */
        private boolean isChecked;

        public String _id;
        //显示名称
        public String typeName;
        //传参code
        public String typeCode;
        //传参id
        public String value;

        public void setChecked(boolean isChecked){
            this.isChecked = isChecked;
        }

        public boolean isChecked(){
            return isChecked;
        }
    }

}
