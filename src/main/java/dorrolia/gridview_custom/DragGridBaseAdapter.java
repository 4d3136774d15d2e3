/*
 * Contract for draggable grid adapters: reorder items, hide one position, update data.
 */
package dorrolia.gridview_custom;

public interface DragGridBaseAdapter {  
    public void reorderItems(int oldPosition, int newPosition);  
    public void setHideItem(int hidePosition);  
    public void updateDate();
}
