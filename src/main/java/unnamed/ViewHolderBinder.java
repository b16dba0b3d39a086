/*
 * Contract for a binder that manages header, footer, item and layout nodes and creates, binds and
 * recycles view holders by position.
 */
package unnamed;

public interface ViewHolderBinder {

  void setHeader(ItemNode header);

  void setFooter(LayoutNode footer);

  int getItemCount();

  ViewStyle getViewHolder(int position);

  void removeNode(ItemNode node);

  LayoutNode getLayout();

  ItemNode createItem(TargetBase treeNode);

  void bindHolder(ViewStyle holder, int position);

  void recycleHolder(ViewStyle holder, int position);
}
