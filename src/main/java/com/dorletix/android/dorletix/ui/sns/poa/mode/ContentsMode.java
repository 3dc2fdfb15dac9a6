/*
 * Describes the elements of a template's contents as plain serializable fields: a single cover
 * plus lists of logos, editable text views, locations, dates, labels, authors and stickers. Every
 * element class carries its own PositionMode for placement. Because each class here implements
 * Serializable, the whole tree can be serialized together with a TemplateMode that references it.
 */
package com.dorletix.android.dorletix.ui.sns.poa.mode;

import java.io.Serializable;
import java.util.List;

public class ContentsMode implements Serializable{

    public List<Logo> logo;
    public List<EditView> editView;
    /**
     * Unlike the other members, the cover is a single object rather than a list.
     */
    public Cover cover;
    public List<Location> location;
    public List<Date> date;
    public List<Label> label;
    public List<Author> author;
    public List<Sticker> sticker;

    public static class Logo implements Serializable {
        public String image;
        public String url;
        public PositionMode position;
    }

    public static class EditView implements Serializable {
        public String color;
        public int fontsize;
        public String alignment;
        public int maxline;
        public String text;
        public PositionMode position;
    }

    public static class Cover implements Serializable {
        public String url;
        public PositionMode position;
        public int mask;
    }

    public static class Date implements Serializable {
        public String color;
        public int type;
        public PositionMode position;
    }

    public static class Location implements Serializable {
        public String color;
        public int type;
        public PositionMode position;
    }

    public static class Label implements Serializable {
        public String text;
        public String color;
        public int fontsize;
        public int letter_spacing;
        public PositionMode position;
    }

    public static class Author implements Serializable {
        public String color;
        public PositionMode position;
    }

    public static class Sticker implements Serializable {
        public String image;
        public String url;
        public PositionMode position;
        /**
         * Stays false unless it is set after the Sticker is constructed.
         */
        public boolean editable = false;
    }
}
