/*
 * A Gson model for share data: title, text, links, an image URL and a promote code. Each field is
 * marked @Expose and maps to a JSON key of the same name.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareContent {
    @Expose()
    @SerializedName("title")
    public String title;  //标题
    @Expose()
    @SerializedName("titleUrl")
    public String titleUrl; //标题链接
    @Expose()
    @SerializedName("text")
    public String text;  //文本
    @Expose()
    @SerializedName("promoteCode")
    public String promoteCode;  //推荐码
    @Expose()
    @SerializedName("imgUrl")
    public String imgUrl; //图片链接
    @Expose()
    @SerializedName("url")
    public String url;   //链接
    @Expose()
    @SerializedName("siteUrl")
    public String siteUrl;  //网站链接
    @Expose()
    @SerializedName("site")
    public String site; //网站
}
