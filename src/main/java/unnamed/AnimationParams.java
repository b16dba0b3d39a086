/*
 * Mutable animation state for a view; only scale starts non-zero, at 1.0, so a fresh instance
 * means unscaled.
 */
package unnamed;

public final class AnimationParams
{
	public float rotation;
	public float alpha;
	public float x;
	public float y;
	public float scale;
	public boolean visible;
	public int width;
	public int height;

	public AnimationParams() {
		super();
		this.scale = 1.0f;
	}
}
