/*
 * Adapts the SPX drawing calls to the lcdui Graphics held in the field, so setGraphics must be
 * called before any draw method. Shapes given as two corners accept them in either order and are
 * turned into a top-left corner plus width and height. For the ellipse, pie, rectangle, round
 * rectangle, polygon and triangle, line_style 1 fills and 2 outlines, and any other value draws
 * nothing. Polygon fills go through a scanline routine whose crossing buffer is static, so every
 * instance shares it.
 */
package com.galbelor.qmcs.ui;

import android.api.lcdui.Graphics;
import android.api.lcdui.Image;

import motion.editing.spx.SPX3;
import motion.editing.spx.SpxGraphicsInterface;

// line_style: 1 fills the shape, 2 draws its outline
public class GraphicsAdapter implements SpxGraphicsInterface {
    /**
     * Target of every draw call; it is null until setGraphics, so drawing before that throws a
     * NullPointerException.
     */
    Graphics graphics;

    @Override
    public void DrawArc(int left, int top, int right, int bottom, int start_angle, int end_angle, int color, int line_style) {
        graphics.setColor(color);

        // The corners may come in any order: left 50 and right 10 give actualLeft 10 and right 50,
        // so the width is 40.
        int actualLeft = left > right ? right : left;
        int actualTop = top > bottom ? bottom : top;
        right = right > left ? right : left;
        bottom = bottom > top ? bottom : top;

        // The angles become the smaller one plus an absolute extent, so start 90 with end 30 draws
        // from 30 through 60 degrees, the same arc as 30 to 90.
        int extent = Math.abs(end_angle - start_angle);
        int actualStartAngle = start_angle > end_angle ? end_angle : start_angle;

        // Always an outline; line_style is not read here.
        graphics.drawArc(actualLeft, actualTop, right - actualLeft, bottom - actualTop, actualStartAngle, extent);
    }

    @Override
    public void DrawEllipse(int left, int top, int right, int bottom, int color, int line_style) {
        graphics.setColor(color);

        int actualLeft = left > right ? right : left;
        int actualTop = top > bottom ? bottom : top;
        right = right > left ? right : left;
        bottom = bottom > top ? bottom : top;

        switch (line_style) {
            case 1:
                // A full 0 to 360 arc inscribed in the box forms the ellipse.
                graphics.fillArc(actualLeft, actualTop, right - actualLeft, bottom - actualTop, 0, 360);
                break;
            case 2:
                graphics.drawArc(actualLeft, actualTop, right - actualLeft, bottom - actualTop, 0, 360);
                break;
        }
    }

    @Override
    public void DrawImage(Image image, int x_pos, int y_pos, int anchor) {
        graphics.drawImage(image, x_pos, y_pos, anchor);
    }

    @Override
    public void DrawLine(int x1, int y1, int x2, int y2, int color, int style) {
        graphics.setColor(color);
        // The style argument is not used; every line is drawn plainly.
        graphics.drawLine(x1, y1, x2, y2);
    }

    @Override
    public void DrawLines(int[] data, int offset, int count, int color, int line_style) {
        // count is a number of ints, not points, so 4 means two points and one segment.
        if (count < 4)
            return;

        graphics.setColor(color);

        int x1 = data[offset];
        int y1 = data[offset + 1];
        int x2, y2;

        // Each pass joins the previous point to the next, so count 6 draws two segments and the
        // path is never closed.
        for (int i = 2; i < count; i += 2) {
            x2 = data[offset + i];
            y2 = data[offset + i + 1];
            graphics.drawLine(x1, y1, x2, y2);
            x1 = x2;
            y1 = y2;
        }
    }

    @Override
    public void DrawPie(int left, int top, int right, int bottom, int start_angle, int end_angle, int color, int line_style) {
        graphics.setColor(color);

        int actualLeft = left > right ? right : left;
        int actualTop = top > bottom ? bottom : top;
        right = right > left ? right : left;
        bottom = bottom > top ? bottom : top;

        int extent = Math.abs(end_angle - start_angle);
        int actualStartAngle = start_angle > end_angle ? end_angle : start_angle;

        switch (line_style) {
            case 1:
                graphics.fillArc(actualLeft, actualTop, right - actualLeft, bottom - actualTop, actualStartAngle, extent);
                break;
            case 2:
                graphics.drawArc(actualLeft, actualTop, right - actualLeft, bottom - actualTop, actualStartAngle, extent);
                break;
        }
    }

    @Override
    public void DrawPoint(int x, int y, int color, int style) {
        graphics.setColor(color);
        // A zero-length line plots the single pixel at (x, y).
        graphics.drawLine(x, y, x, y);
    }

    /**
     * Scratch buffer for the x crossings of one scanline; crossingCount holds its capacity, not
     * the number of hits, and it grows only when a polygon has more vertices than before.
     */
    static int[] crossings;
    static int crossingCount;

    static void fillPolygonScanlines(Graphics g, int pts[], int offset, int count) {
        // count is a number of ints; fewer than three points fill nothing.
        int outCount = count / 2;
        if (outCount < 3) {
            return;
        }
        int[] out_x = new int[outCount];
        int[] out_y = new int[outCount];
        for (int i = 0; i < outCount; i++) {
            out_x[i] = pts[offset + (i * 2) + 0];
            out_y[i] = pts[offset + (i * 2) + 1];
        }
        int pointCount = outCount;

        // One scanline crosses at most one point per edge, and there are pointCount edges, so a
        // buffer of pointCount ints always suffices.
        if (crossingCount == 0) {
            crossings = new int[pointCount];
            crossingCount = pointCount;
        } else if (crossingCount < pointCount) {
            crossings = new int[pointCount];
            crossingCount = pointCount;
        }
        int[] xPoints1 = crossings;

        int miny = out_y[0], maxy = out_y[0];
        for (int i = 1; i < pointCount; i++) {
            if (out_y[i] < miny) {
                miny = out_y[i];
            } else if (out_y[i] > maxy) {
                maxy = out_y[i];
            }
        }

        int y = miny;
        for (; y <= maxy; y++) {
            int nHit = 0;
            // Edge i joins vertex i-1 to vertex i, and i 0 takes the closing edge from the last
            // vertex back to the first.
            for (int i = 0; i < pointCount; i++) {
                int left, right;
                if (i == 0) {
                    left = pointCount - 1;
                    right = 0;
                } else {
                    left = i - 1;
                    right = i;
                }
                int top = out_y[left];
                int bot = out_y[right];
                int xtop, xbot;
                // Each edge is oriented top to bottom; horizontal edges are skipped because their
                // end vertices are met by the neighbouring edges.
                if (top < bot) {
                    xtop = out_x[left];
                    xbot = out_x[right];
                } else if (top > bot) {
                    int temp = top;
                    top = bot;
                    bot = temp;
                    xtop = out_x[right];
                    xbot = out_x[left];
                } else {
                    continue;
                }

                // The half-open range [top, bot) counts a vertex shared by two edges once; on the
                // last row the bottom end is counted instead, so that row still gets spans. Edge
                // (0,0)-(10,10) at y 5 crosses at 5*10/10+0 = 5.
                if (y >= top && y < bot || (y == maxy && y > top && y <= bot)) {
                    xPoints1[nHit++] = ((y - top) * (xbot - xtop) /
                            (bot - top)) + xtop;
                }
            }
            // Sorted crossings pair up as inside spans: 0 to 1, 2 to 3, and so on.
            SPX3.QSortInt(xPoints1, 0, nHit - 1);
            for (int i = 0; i < nHit; i += 2) {
                g.drawLine(xPoints1[i], y, xPoints1[i + 1], y);
            }
        }
    }


    @Override
    public void DrawPolygon(int[] data, int offset, int count, int color, int line_style) {
        // count is in ints, so 6 is the minimum of three points.
        if (count < 6)
            return;
        graphics.setColor(color);
        int x1, y1, x2, y2;
        if (line_style == 2) {
            // From here count is the number of points.
            count /= 2;
            x1 = data[offset + 0];
            y1 = data[offset + 1];
            for (int i = 1; i < count; i++) {
                x2 = data[offset + (i * 2) + 0];
                y2 = data[offset + (i * 2) + 1];
                graphics.drawLine(x1, y1, x2, y2);
                x1 = x2;
                y1 = y2;
            }
            // Closing edge from the last point back to the first.
            graphics.drawLine(x1, y1, data[offset + 0], data[offset + 1]);
        } else if (line_style == 1) {
            // The unhalved int count is passed, since only the outline branch divides it.
            fillPolygonScanlines(graphics, data, offset, count);
        }
    }

    @Override
    public void DrawRect(int left, int top, int right, int bottom, int color, int line_style) {
        graphics.setColor(color);

        int actualLeft = left > right ? right : left;
        int actualTop = top > bottom ? bottom : top;
        right = right > left ? right : left;
        bottom = bottom > top ? bottom : top;

        switch (line_style) {
            case 2:
                graphics.drawRect(actualLeft, actualTop, right - actualLeft, bottom - actualTop);
                break;
            case 1:
                graphics.fillRect(actualLeft, actualTop, right - actualLeft, bottom - actualTop);
                break;
        }
    }

    @Override
    public void DrawRegion(Image reg, int x, int y, int w, int h, int trans, int x_dest, int y_dest, int anchor) {
        graphics.drawRegion(reg, x, y, w, h, trans, x_dest, y_dest, anchor);
    }

    @Override
    public void DrawRegion2(Image reg, int x, int y, int w, int h, int trans, int x_dest, int y_dest, int destWidth, int destHeight, int angle, int anchor) {
    }

    @Override
    public void DrawRoundRect(int left, int top, int right, int bottom, int arcWidth, int arcHeight, int color, int line_style) {
        graphics.setColor(color);

        int actualLeft = left > right ? right : left;
        int actualTop = top > bottom ? bottom : top;
        right = right > left ? right : left;
        bottom = bottom > top ? bottom : top;

        switch (line_style) {
            case 2:
                graphics.drawRoundRect(actualLeft, actualTop, right - actualLeft, bottom - actualTop, arcWidth, arcHeight);
                break;
            case 1:
                graphics.fillRoundRect(actualLeft, actualTop, right - actualLeft, bottom - actualTop, arcWidth, arcHeight);
                break;
        }
    }

    /**
     * The six values are three vertices, (left, top), (right, bottom) and (absX, absY), not a box,
     * so no corner reordering is done.
     */
    @Override
    public void DrawTriangle(int left, int top, int right, int bottom, int absX, int absY, int color, int line_style) {
        graphics.setColor(color);

        int x1, y1, x2, y2, x3, y3;
        x1 = left;
        y1 = top;
        y2 = bottom;
        x3 = absX;
        y3 = absY;
        x2 = right;
        if (line_style == 2) {
            graphics.drawLine(x1, y1, x2, y2);
            graphics.drawLine(x2, y2, x3, y3);
            graphics.drawLine(x3, y3, x1, y1);
        } else if (line_style == 1) {
            graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
        }
    }

    /**
     * Can be swapped for each frame; every later draw call uses the new target.
     */
    public void setGraphics(Graphics graphics) {
        this.graphics = graphics;
    }
}
