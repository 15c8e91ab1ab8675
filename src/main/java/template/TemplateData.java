/*
 * Gson fills these fields by the names in SerializedName, so a Java field can be renamed without
 * touching TemplateData.json, but changing an annotation stops that key from being read. A key
 * missing from the JSON leaves its field null, and the getters return it as it is, so callers must
 * check getTemplates and getItems for null.
 */
package template;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// Gson model of TemplateData.json: the template categories, each a name and its templates
public class TemplateData {

    @SerializedName("templates")
    private List<Category> templates;

    public List<Category> getTemplates() {
        return templates;
    }

    public static class Category {
        @SerializedName("name")
        private String name;

        @SerializedName("items")
        private List<Template> items;

        public String getName() {
            return name;
        }

        public List<Template> getItems() {
            return items;
        }
    }

    public static class Template {
        @SerializedName("name")
        private String name;

        @SerializedName("thumb")
        private String thumb;

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
