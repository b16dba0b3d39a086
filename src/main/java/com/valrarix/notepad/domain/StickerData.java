/*
 * Holds a sticker's id, name and matrix values as a serializable value whose equality and hash
 * cover all three fields.
 */
package com.valrarix.notepad.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public final class StickerData implements Serializable {
    private static final long serialVersionUID = -75277197466747431L;
    private String  id;
    private List<Float> matrixValues;
    private String stickerName;

    public StickerData() {}

    public StickerData(String id, List<Float> matrixValues, String stickerName) {
        this.id=id;
        this.matrixValues=matrixValues;
        this.stickerName=stickerName;
    }

    /**
     * Compares id, matrix values and sticker name, each null-tolerant through Objects.equals, with
     * the lists compared element by element. hashCode uses the same three fields, so equal
     * stickers hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StickerData)) return false;
        StickerData that = (StickerData) o;
        return Objects.equals(getId(), that.getId()) &&
                Objects.equals(getMatrixValues(), that.getMatrixValues()) &&
                Objects.equals(getStickerName(), that.getStickerName());
    }

    public String getId() {
        return id;
    }

    public List<Float> getMatrixValues() {
        return matrixValues;
    }

    public String getStickerName() {
        return stickerName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getMatrixValues(), getStickerName());
    }

    /**
     * Keeps the list by reference. Changing it, or calling this, while the sticker is a key in a
     * hash set or map changes its hash and can make it impossible to find.
     */
    public void setMatrixValues(List<Float> matrixValues) {
        this.matrixValues=matrixValues;
    }

    @Override
    public String toString() {
        return "StickerData{id='" + this.id + "', matrixValues=" + this.matrixValues + ", stickerName='" + this.stickerName + "'}";
    }
}
