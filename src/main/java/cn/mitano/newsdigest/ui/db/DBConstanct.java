/*
 * Holds the column names shared by the follow tables: the first group names the follow_author
 * columns, the second the follow_reporter columns, and USERID is used by both tables.
 */
package cn.mitano.newsdigest.ui.db;

public class DBConstanct {
    public static final String AUTHNAME="authName";
    public static final String AUTHID="authorid";
    public static final String USERID="userid";
    public static final String AUTHIMAGE="authImage";
    public static final String AUTHDESCRIBE="authDescribe";
    public static final String COLUMNID="columnId";
    public static final String COLUMNNAME="columnName";

    /**
     * Columns of follow_reporter, keyed by MID rather than an author id.
     */
    public static final String MEMBERNAME="memberName";
    public static final String MID="mid";
    public static final String MEMBERHEADIMG="memberHeadImg";
    public static final String MEMBERDESCRIBE="memberDescribe";
}
