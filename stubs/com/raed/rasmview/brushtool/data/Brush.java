// Stand-in for com.raed.rasmview.brushtool.data.Brush (RasmView): the brush kinds.
package com.raed.rasmview.brushtool.data;

public enum Brush {
    Pencil, Pen, Calligraphy, AirBrush, Marker, HardEraser, SoftEraser
}
