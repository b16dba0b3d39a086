/*
 * Holds the content of a note: plain or rich text or a to-do list, plus a preview string, font
 * settings and a map of stickers keyed by string. The type field decides which representation
 * exportText and getTextForShare read: NOTE returns the text, and any other type, including an
 * unset null, joins the to-do item texts. createBodyForList builds a list body from raw strings
 * with a short preview. getTodoList hands out copies, so callers change the stored list only
 * through setTodoList.
 */
package com.valrarix.notepad.domain;

import com.valrarix.notepad.AbstractEditFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Body implements Serializable {

    private static final long serialVersionUID = 4103202329588110757L;
    private int fontCode;
    private int fontColor;
    private int fontSize;
    private boolean isRich;
    private Type type;
    private String text;
    private String preview;
    private List<TodoItem> todoList;
    private Map<String, StickerData> stickers;
    private boolean isReallyBig;

    public Body() {
        fontColor = -1;
        text = "";
        preview = "";
        isRich = false;
        stickers = new HashMap<>();
    }

    public Body(String text, String preview, Type type, boolean isRich, int fontSize, int fontCode, int fontColor, Map<String, StickerData> stickers) {
        this.text = text;
        this.preview = preview;
        this.isRich = isRich;
        this.type = type;
        this.fontCode = fontCode;
        this.fontSize = fontSize;
        this.stickers = stickers;
        this.fontColor = fontColor;
    }

    public Body(List<TodoItem> todoList, String preview, Type type, int fontSize, int fontCode, int fontColor, Map<String, StickerData> stickers) {
        this.preview = preview;
        this.todoList = todoList;
        this.type = type;
        this.fontSize = fontSize;
        this.fontCode = fontCode;
        this.stickers = stickers;
        this.fontColor = fontColor;
    }

    public static Body createBodyForList(String try_list[]) {

        List<TodoItem> todoList = new ArrayList<>(try_list.length);

        for (String s : try_list) {
            todoList.add(new TodoItem(false, s));
        }

        Body body = new Body();
        String preview = "";
        if (todoList.size() >= 1) {
            // The preview covers at most the first 15 items; for example, ["milk","eggs"] gives "☐
            // milk ☐ eggs " with a trailing space. Every item starts unchecked, so only the empty
            // box appears here, and an empty array leaves the preview "".
            for (int i = 0; i < todoList.size() && i < 15; i++) {
                preview += (todoList.get(i).isChecked() ? "\u2611" : "\u2610") + " " + todoList.get(i).getText() + " ";
            }
        }
        body.setTodoList(todoList);
        body.setPreview(preview);
        // Stores the AbstractEditFragment.stickerMap reference itself, so later changes to that
        // map show through this body.
        body.setStickers(AbstractEditFragment.stickerMap);
        return body;
    }

    public String exportText() {
        if (type == Type.NOTE) {
            return getText();
        } else {
            String result = "";
            if (todoList != null) {
                for (TodoItem todoItem : todoList) {
                    // Each item text is followed by a newline, so ["a","b"] exports as "a\nb\n"; a
                    // null list exports "".
                    result += todoItem.getText() + '\n';
                }
            }
            return result;
        }
    }

    public int getFontCode() {
        return fontCode;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        // 0 means no size was stored, as after the no-argument constructor.
        return fontSize == 0 ? AbstractEditFragment.DEFAULT_FONT_SIZE : fontSize;
    }

    public String getPreview() {
        return preview;
    }

    public Map<String, StickerData> getStickers() {
        return stickers;
    }

    public String getText() {
        // Normalizes a null text to "" and keeps it, so later reads and exportText see the empty
        // string.
        if (text == null) {
            text = "";
        }
        return text;
    }

    public String getTextForShare() {
        if (type == Type.NOTE) {
            return getText();
        } else {
            String result = "";
            if (todoList != null) {
                for (TodoItem todoItem : todoList) {
                    result += todoItem.getText() + '\n';
                }
            }
            return result;
        }
    }

    public List<TodoItem> getTodoList() {
        if (todoList == null) {
            todoList = new ArrayList<>();
        }
        List<TodoItem> list = new ArrayList<>();
        for (TodoItem todoItem : todoList) {
            // Copies only the checked flag and the text into new items, so edits to the returned
            // list or its items leave the stored list unchanged. A null stored list is first
            // replaced by an empty one.
            TodoItem newItem = new TodoItem(todoItem.isChecked(), todoItem.getText());
            list.add(newItem);
        }
        return list;
    }

    public boolean isReallyBig() {
        return isReallyBig;
    }

    public boolean isRich() {
        return isRich;
    }

    public void setFontCode(int fontCode) {
        this.fontCode = fontCode;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setReallyBig(boolean reallyBig) {
        isReallyBig = reallyBig;
    }

    public void setRich(boolean rich) {
        isRich = rich;
    }

    public void setStickers(Map<String, StickerData> stickers) {
        this.stickers = stickers;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTodoList(List<TodoItem> todoList) {
        this.todoList = todoList;
    }
}
