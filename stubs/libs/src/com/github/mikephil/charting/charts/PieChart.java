// Stand-in for MPAndroidChart 2.x: a pie chart view that draws its data's slices. Not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    // Both radii are percentages of the pie's radius.
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas MPAndroidChart writes its no-data text
        // across the view.
        if (data == null) return;
        List<Entry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float sum = 0;
        for (Entry e : entries) sum += e.getVal();
        if (sum <= 0) return;

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        box.set(cx - r, cy - r, cx + r, cy + r);
        float start = 270f;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getVal() / sum * 360f;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            paint.setAlpha(100);
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        }

        // Each value is written in the middle of its slice.
        ValueFormatter formatter = data.getValueFormatter();
        // Only the values are written: the x labels and the set's label are never drawn, so slices
        // carry no names and no legend appears, unlike MPAndroidChart.
        paint.setColor(data.getValueTextColor());
        paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        float labelRadius = r * (drawHole ? (1f + holeRadius / 100f) / 2f : 0.6f);
        start = 270f;
        for (Entry e : entries) {
            float sweep = e.getVal() / sum * 360f;
            if (sweep > 0) {
                double mid = Math.toRadians(start + sweep / 2f);
                float value = usePercentValues ? e.getVal() / sum * 100f : e.getVal();
                String text = formatter == null ? String.valueOf(value) : formatter.getFormattedValue(value);
                canvas.drawText(text, cx + labelRadius * (float) Math.cos(mid),
                        cy + labelRadius * (float) Math.sin(mid) - (paint.ascent() + paint.descent()) / 2f, paint);
            }
            start += sweep;
        }
    }
}
