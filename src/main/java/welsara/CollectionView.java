package welsara;

// A list that writes itself as a JSON array (aa).
interface CollectionView {
   String describe();
}
