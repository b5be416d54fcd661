/*
 * Turns a string of result letters ('B', 'P', 'T') into markers and draws them on a six-row grid
 * of square cells. setStatistics builds the markers for the chosen STATISTICS_TYPE. The bead plate
 * fills cells column by column. The big road stacks runs of one letter downward. The three derived
 * roads re-read the big-road markers to pick a colour for each marker. It then sizes the grid from
 * the largest marker column and the parent's width, and invalidates so onDraw outlines the cells
 * and calls drawMarker for each marker. Cell size comes from the view height, so it is 0 until the
 * view is laid out and onWindowFocusChanged rebuilds paints and grid.
 */
package com.brisaro.baccarat.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class StatisticsGridView extends View
{
    /**
     * Side of one square cell in pixels, a sixth of the view height when createPaints last ran;
     * resizeGrid multiplies by it and setStatistics divides the parent width by it.
     */
    public float     cellSize;
    /**
     * Cell rectangles indexed [row][column], always 6 rows; drawMarker indexes this directly, so
     * every marker column must be below the column count last passed to resizeGrid.
     */
    public RectF[][] cells;
    public final Context context;
    public Paint     gridPaint;
    public Paint     fillPaint;
    public Paint     strokePaint;
    public Paint     linePaint;
    public Paint     textPaint;
    /**
     * Set by setStatistics; onDraw reads it to choose single-cell outlines or 2×2 block outlines.
     */
    public STATISTICS_TYPE showingType;
    /**
     * Markers for the current type, drawn in list order by onDraw.
     */
    public List<MyRects> rects;

    public StatisticsGridView( Context context )
    {
        super( context );
        this.context = context;
        initView( context );
    }

    public StatisticsGridView( Context context,
                               AttributeSet attrs )
    {
        super( context, attrs );
        this.context = context;
        initView( context );
    }

    /**
     * Returns a constant sequence of result letters; besides 'B', 'P' and 'T' it contains 'V',
     * which no builder turns into a drawn marker.
     */
    public String getDummy()
    {
        return "BBBBBPTPBPBPVPBPBPBPBBPPBBBVVPPBVVPBBPPBPPPPPBBBBVPVPPPPPPPTBBBBBBTP";
    }

    /**
     * Any character other than 'B', 'P' or 'T' yields ECircleUnknown, which drawMarker draws as
     * nothing.
     */
    public final EstatisticsCircleType toCircleType( char result )
    {
        if( result == 'B' )
        {
            return StatisticsGridView.EstatisticsCircleType.StrokedCirceRed;
        }

        if( result == 'P' )
        {
            return StatisticsGridView.EstatisticsCircleType.StrokedCirceBlue;
        }

        if( result == 'T' )
        {
            return StatisticsGridView.EstatisticsCircleType.FilledCirceGreen;
        }

        return StatisticsGridView.EstatisticsCircleType.ECircleUnknown;
    }

    /**
     * Builds a derived road from the big-road layout of the same results: each big-road cell from
     * a start column onward gives one marker, red (dashed for COCKROACHPIG) when the compared
     * pattern repeats and blue when it does not. Markers are then placed like big-road markers,
     * starting a new column whenever the colour changes.
     */
    public final List<MyRects> buildDerivedRects( STATISTICS_TYPE showingType, String statisticsResults )
    {

        List<MyRects>     result = new ArrayList<MyRects>();
        int               column;
        int               row;
        // How many columns to the left the row-by-row comparison looks.
        int               comparePosition;
        // distance back to the column whose height is compared at the top of a column
        int               columnDistance;
        EstatisticsCircleType currentType;
        EstatisticsCircleType previousType;
        EstatisticsCircleType compareType;
        // -1 while the current colour run is still moving down; otherwise the row it turned into.
        // columnAdjustCorrection is the column that the next same-colour marker goes in.
        int               rowAdjustCorrection = -1;
        int               columnAdjustCorrection = 0;

        // All comparisons below read this big-road list, not the raw string.
        List<MyRects>     bigRoad = buildBigRoadRects( statisticsResults );

        previousType = StatisticsGridView.EstatisticsCircleType.ECircleUnknown;

        // row -1 with column 0 means no marker has been placed yet.
        row = -1;
        column = 0;

        switch( showingType )
        {
        case BIGEYEBOY :
            comparePosition = 1;
            columnDistance = 2;
            break;

        case SMALLROAD :
            comparePosition = 2;
            columnDistance = 3;
            break;

        case COCKROACHPIG :
            comparePosition = 3;
            columnDistance = 4;
            break;
        // setStatistics calls this only for the three derived types; with these values the start
        // column would be -1.
        default :
            comparePosition = 0;
            columnDistance = 0;
            break;
        }

        if( bigRoad.size() > 0 )
        {
            // Example for BIGEYEBOY: columnDistance 2 gives firstColumn 1, so reading starts at
            // the second big-road column.
            int firstColumn = columnDistance - 1;

            // The bound is the column of the last big-road marker plus one, so that marker is
            // taken as lying in the rightmost column.
            for( int c = firstColumn; c < bigRoad.get( bigRoad.size() - 1 ).getColumn() + 1; c++ )
            {
                // countInColumn counts every big-road marker in column c, including tail markers
                // that turned into it.
                for( int r = 0; r < countInColumn( c, bigRoad ); r++ )
                {
                    // The first cell of the start column has nothing to compare against: if that
                    // column has no marker in row 1 the whole column is skipped, otherwise reading
                    // resumes at row 1.
                    if( c == firstColumn && r == 0 )
                    {
                        if( circleTypeAt( 1, c, bigRoad ) == EstatisticsCircleType.ECircleUnknown )
                        {
                            break;
                        }
                        else
                        {
                            continue;
                        }
                    }

                    // Rows run from 0 to count-1, but a column's markers need not fill those rows
                    // (a tail can sit at row 5), so empty cells give no marker.
                    if( circleTypeAt( r, c, bigRoad ) == StatisticsGridView.EstatisticsCircleType.ECircleUnknown )
                    {
                        continue;
                    }

                    // currentType starts as the repeat colour; compareType is the colour used when
                    // the pattern breaks.
                    if( showingType == STATISTICS_TYPE.COCKROACHPIG )
                    {
                        currentType = StatisticsGridView.EstatisticsCircleType.ECircleDashRed;
                        compareType = StatisticsGridView.EstatisticsCircleType.ECircleDashBlue;
                    }
                    else if( showingType == STATISTICS_TYPE.SMALLROAD )
                    {
                        currentType = StatisticsGridView.EstatisticsCircleType.StrokedCirceRed;
                        compareType = StatisticsGridView.EstatisticsCircleType.StrokedCirceBlue;
                    }
                    else
                    {
                        currentType = StatisticsGridView.EstatisticsCircleType.StrokedCirceRed;
                        compareType = StatisticsGridView.EstatisticsCircleType.StrokedCirceBlue;
                    }

                    // At the top of a column, the lengths of columns c-columnDistance and c-1 are
                    // compared; for BIGEYEBOY at column 3, columns 1 and 2 with 4 and 4 markers
                    // keep red, with 4 and 2 give blue.
                    if( r == 0 )
                    {
                        if( countInColumn( c - columnDistance, bigRoad ) != countInColumn( c - 1, bigRoad ) )
                        {
                            currentType = compareType;
                        }
                    }
                    else if( circleTypeAt( r, c - comparePosition, bigRoad ) != circleTypeAt( r - 1, c - comparePosition, bigRoad ) )
                    {
                        // Lower down, the cell in this row of column c-comparePosition is compared
                        // with the cell above it; a missing cell reads as ECircleUnknown, so a
                        // column that has ended also gives blue.
                        currentType = compareType;
                    }

                    // Only the very first marker meets this test; it goes to (0,0) and sets row to
                    // 0.
                    if( row == -1 && column == 0 ) // First marker
                    {
                        result.add( new MyRects( currentType, 0, column ) );
                        row++;
                        previousType = currentType;
                        continue;
                    }

                    boolean typeChanged = previousType != currentType;

                    if( typeChanged ) // move to the next column
                    {
                        // column counts colour changes; the run trackers reset to the top of that
                        // new column.
                        column++;
                        columnAdjustCorrection = column;
                        rowAdjustCorrection = -1;
                        row = 0;
                    }
                    else if( ++row > 5 )
                    {
                        // Past row 5 the run continues right along the bottom row;
                        // rowAdjustCorrection stays -1, so row 5 is used.
                        columnAdjustCorrection++;
                        row = 5;
                    }
                    else if( rowAdjustCorrection != -1 || hasRectAt( result, row, columnAdjustCorrection ) )
                    {
                        // The cell below is taken, or the run has already turned: move one column
                        // right and use the row above the blocked one, which later markers of the
                        // run keep.
                        columnAdjustCorrection++;
                        rowAdjustCorrection = row - 1;
                        row = rowAdjustCorrection;
                    }

                    // Example: colours red, red, blue give (0,0), (1,0), (0,1).
                    result.add( new MyRects( currentType, rowAdjustCorrection != -1 ? rowAdjustCorrection : row, typeChanged ? column : columnAdjustCorrection ) );
                    previousType = currentType;
                }
            }
        }

        return result;
    }

    /**
     * Stacks consecutive equal non-tie results down one column and starts a new column for each
     * change; a tie adds to the tie count of the last marker instead of taking a cell. Example
     * "BBTP": B at (0,0), B at (1,0) with tie count 1, P at (0,1).
     */
    public final List<MyRects> buildBigRoadRects( String statisticsResults )
    {
        int streakCount;
        List<MyRects>     result = new ArrayList<MyRects>();
        int               row = 0;
        int               column = 0;
        // Index of the current run; each run starts at row 0 of column streakColumn, while column
        // follows its tail to the right.
        int               streakColumn = 0;
        // Index of the last marker added; following ties are counted on it.
        int               startingPoint = 0;
        int               rowAdjustCorrection = -1;
        boolean           needsInvalidation;
        EstatisticsCircleType currentType = EstatisticsCircleType.ECircleUnknown;

        streakCount = 0;

        // Two copies, so leading 'T's can be removed from statsFix while stats is walked, without
        // changing the list being iterated.
        ArrayList<Character> stats = toCharList( statisticsResults );
        ArrayList<Character> statsFix = toCharList( statisticsResults );

        // leading ties are skipped
        for( Character caracter : stats )
        {
            if( caracter == 'T' )
            {
                statsFix.remove( 0 );
            }
            else
            {
                break;
            }
        }

        for( int i = 0; i < statsFix.size(); i++ )
        {
            char currentBallResult = statsFix.get( i );

            // The first remaining character is never 'T' and always takes (0,0); an empty or
            // all-tie string skips the loop and yields an empty list.
            if( i == 0 )
            {
                currentType = toCircleType( currentBallResult );
                result.add( new MyRects( toCircleType( currentBallResult ), row, 0 ) );
                startingPoint = 0;
                continue;
            }

            // currentType keeps the type of the last non-tie result, so a tie between two equal
            // results does not break their run.
            if( statsFix.get( i - 1 ) != 'T' )
            {
                currentType = toCircleType( statsFix.get( i - 1 ) );
            }

            if( currentBallResult == 'T' )
            {
                result.get( startingPoint ).setTieCount( result.get( startingPoint ).getTieCount() + 1 );
                continue;
            }

            if( currentType != toCircleType( currentBallResult ) ) // move to the next column
            {
                // needsInvalidation makes the marker below use streakColumn as its column.
                needsInvalidation = true;
                streakColumn++;
                column = streakColumn;
                row = 0;
                streakCount = 0;
                rowAdjustCorrection = -1;
            }
            else
            {
                needsInvalidation = false;
                row++;
                streakCount++;

                // Row 5 is the bottom row: a longer run continues to the right along it.
                if( row > 5 )
                {
                    column++;
                    row = 5;
                }
                else
                {
                    // If the next cell down is taken, the run turns right one row up.
                    // rowAdjustCorrection then holds that row, and each later marker of the run
                    // moves one column right.
                    if( rowAdjustCorrection != -1 || containsRect( result, row, column ) )
                    {
                        rowAdjustCorrection = row - 1;
                        column++;
                        row = rowAdjustCorrection;
                    }
                }
            }

            // Example for seven B's: rows 0 to 5 in column 0, then the seventh at row 5, column 1.
            result.add( new MyRects( toCircleType( currentBallResult ), rowAdjustCorrection == -1 ? row : rowAdjustCorrection, needsInvalidation ? streakColumn : column ) );

            // streak is 0 for the first marker of a run and grows by one for each further marker
            // in it.
            result.get( result.size() - 1 ).setStreak( streakCount );
            startingPoint = result.size() - 1;
        }

        return result;
    }

    /**
     * Places every character in order, top to bottom then left to right, six per column; a
     * character other than 'B', 'P' or 'T' still uses up a position but gets no marker. Example:
     * the seventh character lands at row 0, column 1.
     */
    public final List<MyRects> buildBreadPlateRects( String statisticsResults )
    {
        List<MyRects> result = new ArrayList<MyRects>();
        char[] stats = statisticsResults.toCharArray();
        int    row = 0;
        int    column = 0;

        for( char item : stats )
        {
            if( item == 'P' )
            {
                result.add( new MyRects( StatisticsGridView.EstatisticsCircleType.FilledCirceBlue, row, column ) );
            }
            else if( item == 'B' )
            {
                result.add( new MyRects( StatisticsGridView.EstatisticsCircleType.FilledCirceRed, row, column ) );
            }
            else if( item == 'T' )
            {
                result.add( new MyRects( StatisticsGridView.EstatisticsCircleType.FilledCirceGreen, row, column ) );
            }

            row++;

            // row only reaches 6 here, so this wraps to the next column after row 5.
            if( row % 6 == 0 )
            {
                column++;
                row = 0;
            }
        }

        return result;
    }

    public final ArrayList<Character> toCharList( String statsString )
    {
        ArrayList<Character> list = new ArrayList<Character>();

        for( int i = 0; i < statsString.length(); i++ )
        {
            list.add( statsString.charAt( i ) );
        }

        return list;
    }

    /**
     * The shared paints are recoloured on each call, so they keep whatever colour the last marker
     * drawn set; save and restore bracket the drawing.
     */
    public final void drawMarker( Canvas c,
                                  MyRects marker )
    {
        c.save();

        // An ArrayIndexOutOfBoundsException follows if the marker's row or column is outside the
        // grid, so resizeGrid must cover its column first.
        RectF cell = this.cells[marker.getRow()][marker.getColumn()];
        int tieCount=marker.getTieCount();
        switch(marker.getCircleType()){
            case FilledCirceRed:
                fillPaint.setColor(Color.RED);
                c.drawCircle(cell.centerX(),
                        cell.centerY(),
                        cell.width() * 0.3f,
                        this.fillPaint);
                break;
            case FilledCirceBlue:
                fillPaint.setColor(Color.BLUE);
                c.drawCircle(cell.centerX(),
                        cell.centerY(),
                        cell.width() * 0.3f,
                        this.fillPaint);
                break;

            case FilledCirceGreen :
                fillPaint.setColor(Color.GREEN);
                c.drawCircle(cell.centerX(),
                        cell.centerY(),
                        cell.width() * 0.3f,
                        this.fillPaint);
                break;

            case StrokedCirceRed :
                strokePaint.setColor(Color.RED);
                if(tieCount==0){
                    c.drawCircle(cell.centerX(),
                            cell.centerY(),
                            cell.width() * 0.3f,
                            this.strokePaint);
                }else{
                    // With ties, the circle is inset 0.2 of the cell on each side and drawn as a
                    // 270° arc clockwise from 3 o'clock, leaving the top-right quarter open for a
                    // green stroke from the centre and the tie count beside it.
                    RectF arch = new RectF(cell.left+cell.width()*0.2f,
                            cell.top+cell.height()*0.2f,
                            cell.right-cell.width()*0.2f,
                            cell.bottom-cell.height()*0.2f);
                    c.drawArc(arch,0,270,false,strokePaint);
                    linePaint.setColor(Color.GREEN);
                    c.drawLine(cell.centerX(),arch.centerY(),
                            arch.centerX()+arch.width()*0.25f,
                            arch.centerY()-arch.width()*0.45f,linePaint);
                    c.drawText(String.valueOf(tieCount),
                            arch.centerX()+arch.width()*0.37f,
                            arch.centerY()-arch.width()*0.28f, textPaint);

                }

                break;
            case StrokedCirceBlue:

                strokePaint.setColor(Color.BLUE);
                if(tieCount==0){
                    c.drawCircle(cell.centerX(),
                            cell.centerY(),
                            cell.width() * 0.3f,
                            this.strokePaint);
                }else{
                    // Same open-arc layout as the red case, so both colours show ties identically.
                    RectF arch = new RectF(cell.left+cell.width()*0.2f,
                            cell.top+cell.height()*0.2f,
                            cell.right-cell.width()*0.2f,
                            cell.bottom-cell.height()*0.2f);
                    c.drawArc(arch,0,270,false,strokePaint);
                    linePaint.setColor(Color.GREEN);
                    c.drawLine(arch.centerX(),arch.centerY(),
                            arch.centerX()+arch.width()*0.25f,
                            arch.centerY()-arch.width()*0.45f,linePaint);
                    c.drawText(String.valueOf(tieCount),
                            arch.centerX()+arch.width()*0.37f,
                            arch.centerY()-arch.width()*0.28f, textPaint);

                }
                break;

            case ECircleDashRed :
                this.linePaint.setColor(Color.RED);
                // A diagonal from lower left to upper right, inset a fixed 25 pixels from each
                // edge whatever the cell size.
                c.drawLine( cell.left + 25, cell.bottom - 25, cell.right - 25, cell.top + 25, linePaint );
                break;

            case ECircleDashBlue :
                this.linePaint.setColor(Color.BLUE);
                c.drawLine( cell.left + 25, cell.bottom - 25, cell.right - 25, cell.top + 25, linePaint );
                break;

            default :
                break;
        }

        c.restore();
    }


    /**
     * Rebuilds the grid as 6 rows by cols columns of cellSize squares, row 0 at the top, each
     * lower cell stacked under the one above. Example: cellSize 50 puts cell [2][3] at left 150,
     * top 100.
     */
    public final void resizeGrid( int cols, boolean forceResize )
    {
        this.cells = new RectF[6][cols];

        for( int i = 0; i < cols; i++ )
        {
            for( int j = 0; j < 6; j++ )
            {
                if( j == 0 )
                {
                    this.cells[j][i] = new RectF( (float)i * cellSize, 0f,
                                                  (float)( i + 1 ) * cellSize, cellSize );
                }
                else
                {
                    this.cells[j][i] = new RectF( this.cells[j - 1][i].left, this.cells[j - 1][i].bottom,
                                                  this.cells[j - 1][i].left + cellSize, this.cells[j - 1][i].bottom + cellSize );
                }
            }
        }

        // Minimum width of cols cell widths, so the view can be wider than its parent and scroll
        // across every column.
        this.setMinimumWidth( cols * getHeight() / 6 );
    }

    /**
     * The parent must be a HorizontalScrollView, because its width is read through a cast further
     * down.
     */
    public void setStatistics( STATISTICS_TYPE type, String results )
    {
        this.showingType = type;

        switch( type )
        {
        case BREADPLATE :
            this.rects = buildBreadPlateRects( results );
            break;
        case BIGROAD :
            this.rects = buildBigRoadRects( results );
            break;
        case BIGEYEBOY :
        case SMALLROAD :
        case COCKROACHPIG :
            this.rects = buildDerivedRects( type, results );

            // An empty derived road leaves a grid with no columns and returns after invalidate is
            // called.
            if( this.rects.size() == 0 )
            {
                // Zero columns means onDraw draws no outlines.
                resizeGrid( 0, true );
                invalidate();
                return;
            }

            break;
        default :
            break;
        }

        // For BREADPLATE and BIGROAD an empty list skips this, so the previous grid stays in
        // place.
        if( this.rects != null && this.rects.size() > 0 )
        {
            int maxCol = 0;

            for( int i = 0; i < this.rects.size(); i++ )
            {
                if( this.rects.get( i ).getColumn() > maxCol )
                {
                    maxCol = this.rects.get( i ).getColumn();
                }
            }

            // Example: parent 1000 pixels wide, cellSize 100 and largest column 14 give max(15,
            // 11) = 15 columns; the grid always spans at least the visible width plus one column.
            resizeGrid( Math.max( maxCol + 1, (int) ( ( (HorizontalScrollView)this.getParent() ).getWidth() / cellSize ) + 1 ), true );
        }

        invalidate();
    }

    /**
     * Linear search for any marker at exactly (row, column); the big road uses it to see whether
     * the next cell down is taken.
     */
    public final boolean containsRect( List<MyRects> rectList,
                                       int row,
                                       int column )
    {
        for( MyRects rect : rectList )
        {
            if( rect.getRow() == row && rect.getColumn() == column )
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Same test as containsRect, used for the derived roads.
     */
    public final boolean hasRectAt( List<MyRects> rectList, int row, int column )
    {
        boolean hasRectAt = false;

        for( int i = 0; i < rectList.size(); i++ )
        {
            if( rectList.get( i ).getRow() == row && rectList.get( i ).getColumn() == column )
            {
                hasRectAt = true;
                break;
            }
        }

        return hasRectAt;
    }

    public final void initView( Context context )
    {
        setClickable( true );
        createPaints();
    }

    /**
     * Creates the paints and derives cellSize, stroke widths and text size from the current
     * height. Integer division applies: a height of 605 gives cellSize 100, stroke widths 8 and
     * text size 27. Before layout the height is 0, so all of these are 0 until the method runs
     * again.
     */
    public void createPaints()
    {
        this.gridPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        this.gridPaint.setColor( Color.BLACK );
        this.gridPaint.setStyle( Style.STROKE );

        this.fillPaint = new Paint( Paint.ANTI_ALIAS_FLAG );

        this.strokePaint = new Paint( Paint.ANTI_ALIAS_FLAG );
        this.strokePaint.setStyle( Style.STROKE );


        this.linePaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setStyle( Style.STROKE );
        this.linePaint.setStrokeCap( Paint.Cap.ROUND );
        this.linePaint.setColor( Color.GREEN );

        this.textPaint=new Paint( Paint.ANTI_ALIAS_FLAG );
        this.textPaint.setColor( Color.BLACK );

        this.cellSize = getHeight() / 6;
        this.textPaint.setTextSize( this.cellSize*0.27f );

        this.strokePaint.setStrokeWidth( this.cellSize * 0.08f );
        this.linePaint.setStrokeWidth( this.cellSize * 0.08f );
        this.gridPaint.setStrokeWidth( this.cellSize * 0.01f );

    }

    public STATISTICS_TYPE getShowingType()
    {
        return showingType;
    }

    /**
     * Linear count of markers in the column; a negative column yields 0, which the derived roads
     * get when they look left of the first column.
     */
    public final int countInColumn( int column, List<MyRects> markers )
    {
        int count = 0;

        for( MyRects marker : markers )
        {
            if( marker.getColumn() == column )
            {
                count++;
            }
        }

        return count;
    }

    /**
     * Returns the type of the first marker at (row, column), or ECircleUnknown when there is none;
     * the derived-road comparisons treat empty cells through this value.
     */
    public final EstatisticsCircleType circleTypeAt( int row, int column, List<MyRects> markers )
    {
        int markerPosition = -1; // not found

        for( int i = 0; i < markers.size(); i++ )
        {
            if( markers.get( i ).getColumn() == column && markers.get( i ).getRow() == row )
            {
                markerPosition = i;
                break;
            }
        }

        if( markerPosition == -1 )
        {
            return EstatisticsCircleType.ECircleUnknown;
        }

        return markers.get( markerPosition ).getCircleType();
    }

    @Override
    public void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );

        if( cells != null )
        {
            for( int j = 0; j < 6; j++ ) // rows
            {
                for( int i = 0; i < cells[0].length; i++ ) // columns
                {
                    if( showingType == STATISTICS_TYPE.BREADPLATE || showingType == STATISTICS_TYPE.BIGROAD)
                    {
                        canvas.drawRect( this.cells[j][i], this.gridPaint );
                    }
                    else if( i % 2 == 0 && j % 2 == 0 )
                    {
                        // Derived roads outline 2×2 blocks anchored at even rows and columns; an
                        // even last column without a right neighbour gets a block one cell wide.
                        // Example: 5 columns give blocks over 0–1, 2–3 and 4 alone.
                        if( ( i + 1 ) <= cells[0].length - 1 )
                        {
                            canvas.drawRect( new RectF( cells[j][i].left, cells[j][i].top, cells[j + 1][i + 1].right, cells[j + 1][i + 1].bottom ),
                                             this.gridPaint );
                        }
                        else
                        {
                            canvas.drawRect( new RectF( cells[j][i].left, cells[j][i].top, cells[j + 1][i].right, cells[j + 1][i].bottom ),
                                             this.gridPaint );
                        }
                    }
                }
            }
        }

        if( rects != null )
        {
            // Markers are drawn after the outlines so they sit on top.
            for( int i = 0; i < rects.size(); i++ )
            {
                drawMarker( canvas, rects.get( i ) );
            }
        }
    }

    @Override
    public void onWindowFocusChanged( boolean hasWindowFocus )
    {
        super.onWindowFocusChanged( hasWindowFocus );
        // Rebuilds paints and cellSize from the height, known once the window has focus, then
        // rebuilds the grid with the same column count.
        initView( context );

        if( this.cells != null )
        {
            resizeGrid( this.cells[0].length, true );
            invalidate();
        }

        // Replaces the minimum width that resizeGrid set with 20 cell widths; a height of 600
        // gives 2000.
        this.setMinimumWidth( this.getHeight() * 20 / 6 );
    }

    /**
     * One marker: its fixed grid position, its drawing type and the ties recorded after it.
     */
    public static class MyRects
    {
        public int        tieCount;

        public final int  row;

        public final int  column;

        public EstatisticsCircleType circleType;

        public GRID       grid;

        public int        streak;

        public int getColumn()
        {
            return column;
        }

        public EstatisticsCircleType getCircleType()
        {
            return circleType;
        }

        public int getTieCount()
        {
            return tieCount;
        }

        public int getRow()
        {
            return row;
        }

        /**
         * New markers start with no ties, streak 0 and GRID.SIMPLE.
         */
        public MyRects( EstatisticsCircleType circleType, int row, int column )
        {
            this.circleType = circleType;
            this.row = row;
            this.column = column;
            tieCount = 0;
            streak = 0;
            grid = GRID.SIMPLE;
        }

        public void setTieCount( int tieCount )
        {
            this.tieCount = tieCount;
        }

        public void setStreak( int value )
        {
            this.streak = value;
        }

        public static enum GRID
        {
            SIMPLE, TR, TL, BR, BL;

            public static GRID[] getAll()
            {
                // A new array on each call, so callers cannot change a shared one.
                GRID[] values = { SIMPLE, TR, TL, BR, BL };

                return values;
            }
        }
    }

    /**
     * Marker appearances; ECircleUnknown is what lookups return for an empty cell, and drawMarker
     * draws nothing for it.
     */
    public static enum EstatisticsCircleType
    {
        FilledCirceRed(1), FilledCirceBlue(2), FilledCirceGreen(3), StrokedCirceRed(4),

        StrokedCirceBlue(5),ECircleDashRed(6),ECircleDashBlue(7),ECircleUnknown(0);

        public static EstatisticsCircleType[] getAll()
        {
            EstatisticsCircleType[] values = { FilledCirceRed, FilledCirceBlue, FilledCirceGreen, StrokedCirceRed, StrokedCirceBlue,ECircleDashRed,ECircleDashBlue,ECircleUnknown };

            return values;
        }

        private EstatisticsCircleType( int value )
        {

        }
    }

    /**
     * Layouts setStatistics can build; BREADPLATE and BIGROAD get single-cell outlines, the others
     * 2×2 blocks.
     */
    public static enum STATISTICS_TYPE
    {
        BREADPLATE, BIGROAD, BIGEYEBOY, SMALLROAD, COCKROACHPIG;

        public static STATISTICS_TYPE[] getAll()
        {
            STATISTICS_TYPE[] values = { BREADPLATE, BIGROAD, BIGEYEBOY, SMALLROAD, COCKROACHPIG };

            return values;
        }
    }
}
