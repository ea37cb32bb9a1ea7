/*
 * A Serializable data holder for one scan entry, made of public fields with plain getters and
 * setters and no constructor. Until set, the ints are 0 and the Strings are null.
 */
package app.common.utils;

import java.io.Serializable;

public class ScanItem implements Serializable {
    public int id;
    public String title;
    public String content;
    public String imagePath;
    public int Sort;
    public String pafPath;
    public int filterId;
    public String filterPath;


    public String getContent() {
        return content;
    }

    public int getFilterId() {
        return filterId;
    }

    public String getFilterPath() {
        return filterPath;
    }

    public int getId() {
        return id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getPafPath() {
        return pafPath;
    }

    public int getSort() {
        return Sort;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }

    public void setFilterPath(String filterPath) {
        this.filterPath = filterPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPafPath(String pafPath) {
        this.pafPath = pafPath;
    }

    /**
     * The field name Sort differs in case from the parameter sort, so this assignment needs no
     * this prefix.
     */
    public void setSort(int sort) {
        Sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
