/*
 * Draws chart grid lines for a NetworkManagerView: one vertical line at the horizontal center,
 * plus horizontal lines, all in the line_color resource color.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

import com.tencent.qqpadsecure.R;
import com.tencent.qqpadsecure.view.NetworkManagerView;

public final class GridShape extends Shape
{
    private NetworkManagerView view;

    public GridShape(NetworkManagerView view)
    {
        super();
        this.view = view;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint)
    {
        float height = getHeight();
        float width = getWidth();
        paint.setColor(NetworkManagerView.contextOf(view).getResources().getColor(R.color.line_color));
        paint.setStyle(android.graphics.Paint.Style.FILL);
        canvas.drawLine(width / 2.0F, 5F, width / 2.0F, height, paint);
        // Draws four horizontal lines at y = 5 + i*height/4. A height of 100 gives lines at 5, 30,
        // 55 and 80, with none at the bottom edge.
        for(int i = 0; i < 4; i++)
            canvas.drawLine(0.0F, 5F + i * (height / 4F), width, 5F + i * (height / 4F), paint);

    }
}
