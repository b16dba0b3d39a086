/*
 * Turns a FeatureShape into a MeasuredShape by flattening every feature's cubics into one list in
 * order, measuring each with the CubicMeasurer, and turning the running totals into progress
 * values from 0 to 1. Each TrackedFeature also gets a stop at the midpoint of its middle cubic's
 * progress range. A negative or NaN length ends the build through Checks2.fail and returns null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class CurveBuilder {
    public static MeasuredShape build(CubicMeasurer point, FeatureShape path) {
        List<Cubic> list = new ArrayList<>();
        ArrayList arrayList = new ArrayList();
        List<ShapeFeature> list2 = path.features;
        for (ShapeFeature feature : list2) {
            List<Cubic> cubics = feature.cubics;
            int listSize = cubics.size();
            for (int i2 = 0; i2 < listSize; i2++) {
                // remember the index of the middle cubic of each tracked feature
                if (feature instanceof TrackedFeature && i2 == cubics.size() / 2) {
                    // The index is taken before the cubic is appended, so list.size() is that
                    // cubic's index; 3 cubics give middle index 1 and 4 give index 2.
                    arrayList.add(new PairResult(feature, Integer.valueOf(list.size())));
                }
                list.add(cubics.get(i2));
            }
        }
        float measuredSoFar = 0.0f;
        // One entry per cubic plus the leading zero.
        List<Float> cumulativeDistances = new ArrayList<>(IterableUtils.collectionSizeOrDefault(list, 9) + 1);
        cumulativeDistances.add(Float.valueOf(measuredSoFar));
        for (Cubic cubic : list) {
            Cubic cubic1 = cubic;
            float measuredCubic = point.distanceTo(cubic1);
            // The negated test also rejects NaN, since NaN >= 0 is false.
            if (!(measuredCubic >= 0.0f)) {
                Checks2.fail("Measured cubic is expected to be greater or equal to zero");
                return null;
            }
            measuredSoFar += measuredCubic;
            cumulativeDistances.add(Float.valueOf(measuredSoFar));
        }
        float totalMeasure = ((Number) ListAccess.last(cumulativeDistances)).floatValue();
        int size = cumulativeDistances.size();
        FloatList cumulativeGrowthList = new FloatList(size);
        int listSize3 = cumulativeDistances.size();
        for (int i3 = 0; i3 < listSize3; i3++) {
            // Lengths 1 and 3 give totals 0, 1 and 4, and progress 0, 0.25 and 1; a zero total
            // makes each entry 0/0, which is NaN.
            cumulativeGrowthList.add(((Number) cumulativeDistances.get(i3)).floatValue() / totalMeasure);
        }
        GrowableList items = ListFactory.createListBuilder();
        for (int i4 = 0; i4 < arrayList.size(); i4++) {
            int cubicIndex = ((Number) ((PairResult) arrayList.get(i4)).second).intValue();
            float dist0 = cumulativeGrowthList.get(cubicIndex);
            float dist1 = cumulativeGrowthList.get(cubicIndex + 1);
            // Stop progress is the mean of the cubic's start and end, so a middle cubic at index 1
            // above gives (0.25 + 1) / 2 = 0.625.
            items.add(new FeatureStop((dist0 + dist1) / 2, (ShapeFeature) ((PairResult) arrayList.get(i4)).first));
        }
        GrowableList paintedPathStops = ListFactory.build(items);
        return new MeasuredShape(point, paintedPathStops, list, cumulativeGrowthList);
    }
}
