/*
 * Runs the numbered table commands against whichever table and cell the TableEditController has
 * open. canPerform checks an action against that table's model and the active row and column, and
 * perform runs the action only when canPerform agrees. Structural edits go through changed, which
 * tells the controller the new active cell and calls onEdited only when the model reports a
 * change. Converting or deleting a table closes the editor and asks the RichEditText to replace
 * the table.
 */
package com.valrarix.richeditor2.table;

import android.view.View;

import com.valrarix.richeditor2.RichEditText;

/**
 * The table commands of the table toolbar and sheet, on the open cell's table: 1 add row,
 * 2 add column, 3 delete row, 4 delete column, 5/6 move row up/down, 7/8 move column left/right,
 * 9 copy, 10 convert to text, 11 delete table, 12 reset column widths.
 */
public class TableActions {
    private final RichEditText body;
    private final TableEditController controller;
    private final Runnable onEdited;

    public TableActions(RichEditText body, TableEditController controller, Runnable onEdited) {
        this.body = body;
        this.controller = controller;
        this.onEdited = onEdited;
    }

    public boolean isRtl() {
        return body.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public boolean canPerform(int action) {
        TableSpan table = controller.getActiveTable();
        // With no open table, no action is available.
        if (table == null) return false;
        TableModel model = table.getModel();
        int row = controller.getActiveRow();
        int column = controller.getActiveColumn();
        switch (action) {
            case 1: return model.canAddRow();
            case 2: return model.canAddColumn();
            case 3: return model.canRemoveRow();
            case 4: return model.canRemoveColumn();
            // A move needs a neighbour in that direction, so row 0 cannot go up and the last row
            // cannot go down.
            case 5: return row > 0;
            case 6: return row < model.getRowCount() - 1;
            case 7: return column > 0;
            case 8: return column < model.getColumnCount() - 1;
            case 9:
            case 10:
            case 11: return true;
            // Resetting widths is offered only when the model reports manual column widths.
            case 12: return model.hasManualColumnWidths();
            default: return false;
        }
    }

    public void perform(int action) {
        if (!canPerform(action)) return;
        TableSpan table = controller.getActiveTable();
        TableModel model = table.getModel();
        int row = controller.getActiveRow();
        int column = controller.getActiveColumn();
        switch (action) {
            // A new row or column is added below or to the right of the active cell, and the
            // active cell moves onto it.
            case 1: changed(model.addRow(row + 1), row + 1, column); break;
            case 2: changed(model.addColumn(column + 1), row, column + 1); break;
            case 3: changed(model.removeRow(row), row, column); break;
            case 4: changed(model.removeColumn(column), row, column); break;
            // The active cell follows the moved row or column to its new index.
            case 5: changed(model.moveRow(row, row - 1), row - 1, column); break;
            case 6: changed(model.moveRow(row, row + 1), row + 1, column); break;
            case 7: changed(model.moveColumn(column, column - 1), row, column - 1); break;
            case 8: changed(model.moveColumn(column, column + 1), row, column + 1); break;
            case 9: TableClipboard.write(body.getContext(), model); break;
            case 10:
                // The editor is closed first, since the table it works on is replaced next;
                // onEdited runs only if the replacement happened.
                controller.close(false);
                if (body.replaceTable(table, TableText.toPlainText(model))) onEdited.run();
                break;
            case 11:
                controller.close(false);
                if (body.replaceTable(table, "")) onEdited.run();
                break;
            case 12: changed(model.clearColumnWidths(), row, column); break;
        }
    }

    private void changed(boolean changed, int row, int column) {
        // Model calls return false when nothing changed, and then neither the controller nor
        // onEdited is told.
        if (!changed) return;
        controller.notifyStructureChanged(row, column);
        onEdited.run();
    }
}
