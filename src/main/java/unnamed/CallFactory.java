/*
 * Content factory that builds a CallContent for each drawable and layer, handing itself over so
 * the content can reach the delegate property.
 */
package unnamed;

public final class CallFactory implements ContentFactory {
   public final AnimatableProperty delegate;

   public CallFactory(String name, RepeaterValues delegate) {
      this.delegate = delegate;
   }

   @Override
   public final RenderedContent createCall(DrawableCallback drawable, GifStickerLoader composition, LayerRenderer layer) {
      return new CallContent(drawable, layer, this);
   }
}
