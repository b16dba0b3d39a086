/*
 * Turns the window extension's layout report into a WindowLayoutState that holds only the folding
 * features usable for the calling activity. mapLayoutInfo walks the reported features and hands
 * each FoldingFeature to mapFoldingFeature, keeping only the non-null results in their reported
 * order. mapFoldingFeature drops a feature whose type or state is not recognised. Otherwise it
 * measures the activity's window, using whichever source the running API level offers, and keeps
 * the feature only if its bounds fit that window.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.Log
import androidx.window.extensions.layout.FoldingFeature
import androidx.window.extensions.layout.WindowLayoutInfo
import java.lang.reflect.InvocationTargetException
import java.util.Objects

/**
 * A mapper that maps a WindowLayoutInfo into a set of folding features checked against the window bounds.
 */
abstract class FoldingFeatureMapper {
    companion object {
        /**
         * Returns null in three cases: the type is not fold or hinge, the state is not flat or
         * half-opened, or the bounds fail the window check below. Otherwise it returns the mapped
         * type, state and bounds.
         */
        fun mapFoldingFeature(
            activity: Activity,
            oemFeature: FoldingFeature,
        ): FoldingFeatureInfo? {
            val type =
                when (oemFeature.type) {
                    FoldingFeature.TYPE_FOLD -> {
                        FoldingFeatureType.FOLD
                    }

                    FoldingFeature.TYPE_HINGE -> {
                        FoldingFeatureType.HINGE
                    }

                    else -> {
                        return null
                    }
                }

            val state =
                when (oemFeature.state) {
                    FoldingFeature.STATE_FLAT -> {
                        FoldingFeatureState.FLAT
                    }

                    FoldingFeature.STATE_HALF_OPENED -> {
                        FoldingFeatureState.HALF_OPENED
                    }

                    else -> {
                        return null
                    }
                }

            val bounds = oemFeature.bounds
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom

            // The window rectangle comes from currentWindowMetrics on R and later, and from the
            // hidden windowConfiguration bounds via reflection on Q. It comes from MultiRoleHelper
            // on P, and from the display size plus a navigation bar correction on older releases.
            val displayRect: Rect =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val windowMetrics = activity.windowManager.currentWindowMetrics
                    windowMetrics.getBounds()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val config = activity.resources.configuration
                    try {
                        val windowConfigField = Configuration::class.java.getDeclaredField("windowConfiguration")
                        windowConfigField.isAccessible = true
                        val windowConfig = windowConfigField.get(config)
                        val getBoundsMethod = windowConfig.javaClass.getDeclaredMethod("getBounds")
                        // The Rect copy constructor is used so that the returned rectangle is a
                        // separate object from the one held inside the configuration.
                        Rect(getBoundsMethod.invoke(windowConfig) as Rect)
                    } catch (e: NoSuchFieldException) {
                        // Accessing the hidden field failed, falling back to the window bounds helper.
                        Log.w("wn5", e)
                        // Each of the four reflection failures is logged and falls back to the
                        // same helper used on P, so Q still yields window bounds when the hidden
                        // field or method is absent.
                        MultiRoleHelper.getWindowBounds(activity)
                    } catch (e: NoSuchMethodException) {
                        Log.w("wn5", e)
                        MultiRoleHelper.getWindowBounds(activity)
                    } catch (e: IllegalAccessException) {
                        Log.w("wn5", e)
                        MultiRoleHelper.getWindowBounds(activity)
                    } catch (e: InvocationTargetException) {
                        Log.w("wn5", e)
                        MultiRoleHelper.getWindowBounds(activity)
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    MultiRoleHelper.getWindowBounds(activity)
                } else {
                    // getRectSize reports the display area that excludes the navigation bar, so on
                    // these releases the rectangle may be short by the bar's size until it is
                    // corrected below.
                    val tempDisplayRect = Rect()
                    val display = activity.windowManager.defaultDisplay
                    display.getRectSize(tempDisplayRect)
                    if (!activity.isInMultiWindowMode) {
                        // only adjust the bounds if the activity is not in multi-window mode
                        val realSize = Point()
                        display.getRealSize(realSize)
                        val resources: Resources = activity.resources
                        val navBarHeightId =
                            resources.getIdentifier(
                                "navigation_bar_height",
                                "dimen",
                                "android",
                            )
                        // getIdentifier returns 0 when the resource is not found, in which case no
                        // padding is added.
                        val displayRectPadding =
                            if (navBarHeightId > 0) {
                                resources.getDimensionPixelSize(navBarHeightId)
                            } else {
                                0
                            }
                        // The bar height is added only to an edge that then matches the real
                        // display size. For example, a bottom of 1794 with a 126 px bar and a real
                        // height of 1920 becomes 1920. The bottom edge is tested before the right
                        // edge, and if neither matches, the rectangle is left as it is.
                        if (tempDisplayRect.bottom + displayRectPadding == realSize.y) {
                            tempDisplayRect.bottom = tempDisplayRect.bottom + displayRectPadding
                        } else if (tempDisplayRect.right + displayRectPadding == realSize.x) {
                            tempDisplayRect.right = tempDisplayRect.right + displayRectPadding
                        }
                    }
                    tempDisplayRect
                }

            val rect = Rect(displayRect.left, displayRect.top, displayRect.right, displayRect.bottom)
            val featureHeight = bottom - top
            val featureWidth = right - left
            // The feature must span the full width or height of the window without covering all of it.
            if (featureHeight != 0 || featureWidth != 0) {
                // With a 1080x2220 window, a 1080x0 fold passes all three tests. A 500x0 feature
                // fails the first test, and a 1080x2220 feature fails the third because it covers
                // the whole window.
                if ((featureWidth == rect.width() || featureHeight == rect.height()) &&
                    (featureWidth >= rect.width() || featureHeight >= rect.height()) &&
                    (featureWidth != rect.width() || featureHeight != rect.height())
                ) {
                    val featureBounds =
                        FeatureBounds(Objects.requireNonNull(oemFeature.bounds))
                    return FoldingFeatureInfo(featureBounds, type, state)
                }
            }
            return null
        }

        /**
         * Maps the extension's [WindowLayoutInfo] into a [WindowLayoutState] holding the valid folding features.
         */
        fun mapLayoutInfo(
            activity: Activity,
            oemWindowLayoutInfo: WindowLayoutInfo,
        ): WindowLayoutState {
            val items: MutableList<FoldingFeatureInfo> = ArrayList()
            // Display features of any other kind are skipped, so an input with no usable folds
            // yields a WindowLayoutState with an empty list.
            for (oemDisplayFeature in oemWindowLayoutInfo.displayFeatures) {
                val displayFeature: FoldingFeatureInfo? =
                    if (oemDisplayFeature is FoldingFeature) {
                        mapFoldingFeature(activity, oemDisplayFeature)
                    } else {
                        // Only folding features are mapped.
                        null
                    }
                displayFeature?.let {
                    items.add(it)
                }
            }
            return WindowLayoutState(items)
        }
    }
}
