// Stand-in for com.raed.rasmview.brushtool.data.BrushesRepository (RasmView): a fresh config per brush.
package com.raed.rasmview.brushtool.data;

import android.content.res.Resources;

import com.raed.rasmview.brushtool.model.BrushConfig;

public class BrushesRepository {

    public BrushesRepository(Resources resources) {
    }

    public BrushConfig get(Brush brush) {
        BrushConfig c = new BrushConfig();
        switch (brush) {
            case Pencil:
                c.setSize(0.1f);
                c.setOpacity(0.8f);
                break;
            case Calligraphy:
                c.setSize(0.2f);
                c.setRoundTip(false);
                break;
            case AirBrush:
                c.setSize(0.2f);
                c.setOpacity(0.3f);
                break;
            case Marker:
                c.setSize(0.3f);
                c.setOpacity(0.5f);
                c.setRoundTip(false);
                break;
            case HardEraser:
                c.setSize(0.25f);
                c.setEraser(true);
                break;
            case SoftEraser:
                c.setSize(0.25f);
                c.setOpacity(0.5f);
                c.setEraser(true);
                break;
            case Pen:
            default:
                break;
        }
        return c;
    }
}
