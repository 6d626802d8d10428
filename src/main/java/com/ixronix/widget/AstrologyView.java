/*
 * Draws a rotating astrology chart and animates it into place. setAstrologyInfo prepares the data
 * once per chart. It folds house 1's cusp into rotation and stores each house's span. It then
 * sorts a copy of the planets by angle and repeatedly groups and spreads their label angles, until
 * neighbours sit at least nameSpacing apart or maxIterations passes have run. onDraw paints the
 * background, twelve sign icons, twelve numbered house wedges, planet dots with labels, and aspect
 * lines. It advances animAngle each frame and schedules another frame until animAngle returns to
 * zero. The same animation raises fadeFactor, which fades planet and aspect colours in, and
 * loadingListener is told when the spin ends.
 */
package com.ixronix.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.model.astrolabe.AspectInfo;
import com.ixronix.astrology.model.astrolabe.AstrologyInfo;
import com.ixronix.astrology.model.astrolabe.HouseInfo;
import com.ixronix.astrology.model.astrolabe.PlantInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AstrologyView extends View {

    /**
     * Sign abbreviations in zodiac order. constellationIndex maps a name to its 1-based position
     * here, and the icon loop in onDraw pairs entry i with iconResIds[i].
     */
    static String[] constellationNames    = {"Ari", "Tau", "Gem", "Can", "Leo", "Vir", "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"};
    /**
     * Matched by exact string in drawPlantsAndAspects: index 0 gets one colour, 1 and 4 share
     * another, and 2 and 3 share a third.
     */
    static String[] aspectNames           = {"Conjunction", "Opposition", "Trine", "Sextile", "Square"};
    /**
     * Filled by onDraw with the canvas angle each sign icon was drawn at in the latest frame,
     * keyed by abbreviation.
     */
    private HashMap<String, Float> signDegrees = new HashMap<>();
    float     startDegree  = 90;
    /**
     * Holds the fixed offset plus house 1's absolute cusp angle. applyFirstHouseOffset swaps the
     * old cusp for the new one, so the background and sign ring turn with each chart.
     */
    float     rotation     = 0;
    float     signOffset   = -105;
    float     houseOffset  = 0;
    /**
     * In groupPlants, a planet whose label angle is more than this many degrees from the previous
     * planet's starts a new group.
     */
    private float groupThreshold = 11;
    /**
     * Gap in degrees between neighbouring labels after spreading, and also the smallest gap
     * hasOverlap accepts.
     */
    private float nameSpacing    = 11;
    private int iteration      = 0;
    /**
     * Cap on group-and-spread passes, so setAstrologyInfo ends even when labels cannot be fully
     * separated.
     */
    private static int maxIterations = 10;
    private AstrologyInfo  astrologyInfo;
    private List<List<PlantInfo>> plantGroups;
    /**
     * Stays true until setAstrologyInfo runs with animated set; until then onDraw spins the ring
     * at a constant speed.
     */
    private boolean animating      = true;
    /**
     * Current spin angle in degrees, where zero means the view is at rest. It starts at 1 rather
     * than 0 so that onDraw keeps scheduling frames from the start.
     */
    private float   animAngle      = 1;
    /**
     * The next whole turn past animAngle, where the spin stops; frameCount and easeStep drive the
     * linear slowdown toward it.
     */
    private float   targetAngle    = 0;
    private int     frameCount     = 0;
    private float   easeStep       = 0;
    private int     animSpeed      = 10;
    /**
     * Runs from 0 to 1 and is passed to evaluateColor to fade planets and aspects from transparent
     * to their full colours.
     */
    private float   fadeFactor     = 0;
    /**
     * White fill paint used by the planet drawing methods; onDraw's local paint shadows it for the
     * wedges and house numbers.
     */
    Paint paint;
    ArgbEvaluator colorEvaluator            = new ArgbEvaluator();
    /**
     * When false, the chart is shown at rest and fully faded in, with no spin.
     */
    private boolean       animated              = true;
    /**
     * Lazily cached text metrics, where zero means not yet measured. They assume the field paint
     * keeps the text size set in the constructor.
     */
    private float cachedTextSqr;
    private float cachedTextHeight;
    /**
     * Decoded during construction and stretched to a width-by-width square on every frame.
     */
    Bitmap  backgroundBitmap        =
            BitmapFactory.decodeResource(getResources(), R.drawable.astrology_background);
    /**
     * onDraw reads entries 0 to 11, so the icon array needs at least twelve entries.
     */
    private int[] iconResIds;
    private LoadingListener loadingListener;
    private List<RectF>     rectList;
    int             iconSize;
    int             padding;

    public AstrologyView(Context context) {
        this(context, null);
    }

    public AstrologyView(Context context,
                         @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Copies the ids out so the typed array can be recycled at once; getResourceId returns 0
        // for an entry that is not a resource.
        final TypedArray iconArr = getResources().obtainTypedArray(R.array.astrolabe_icon);
        final int resourceCount = iconArr.length();
        iconResIds = new int[resourceCount];
        for (int i = 0; i < resourceCount; i++) {
            iconResIds[i] = iconArr.getResourceId(i, 0);
        }
        iconArr.recycle();

        iconSize = ViewUtils.dpToPx(10);
        padding = ViewUtils.dpToPx(8);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Centred alignment means drawText's x is the middle of a label, which drawPlantLabels
        // relies on.
        paint.setTextSize(ViewUtils.dpToPx(8));
        paint.setTextAlign(Paint.Align.CENTER);
        rectList = new ArrayList<>();
    }

    public AstrologyView(Context context,
                         @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Null is ignored and the current chart stays. Order matters: house spans must exist before
     * drawing, and sortPlants must set each label angle to its true angle before groupPlants reads
     * it.
     */
    public void setAstrologyInfo(AstrologyInfo astrologyInfo) {
        if (astrologyInfo != null) {
            this.astrologyInfo = astrologyInfo;
            iteration = 0;
            applyFirstHouseOffset();
            computeHouseDegrees();

            // The copy is a new list, so sorting reorders only sortPlantInfo. The PlantInfo
            // objects are shared, though, and their angles are written in place.
            List<PlantInfo> sortPlants = new ArrayList<>();
            sortPlants.addAll(astrologyInfo.getAs_plant_info());
            this.astrologyInfo.setSortPlantInfo(sortPlants);

            sortPlants(this.astrologyInfo.getSortPlantInfo());
            // Grouping reads the label angles spread in the previous pass, while spreading
            // restarts from true angles. Labels that still collide therefore join one larger group
            // on the next pass. At least one pass always runs.
            do {
                groupPlants(this.astrologyInfo.getSortPlantInfo(), groupThreshold, nameSpacing);
                iteration++;
            }
            while (hasOverlap(this.astrologyInfo.getSortPlantInfo(), nameSpacing) && iteration < maxIterations);
            // targetAngle is the next multiple of 360 above animAngle, and distance is twice the
            // gap, so a speed falling linearly from animSpeed to 0 covers the gap. With animAngle
            // 1: the target is 360, distance is 718, the slowdown takes about 71.8 frames, and
            // easeStep is 10 / 71.8 ≈ 0.139.
            if (animated) {
                animating = false;
                frameCount = 0;
                targetAngle = (int) (Math.floor(animAngle / 360) + 1) * 360;
                float distance = (targetAngle - animAngle) * 2;
                easeStep = (animSpeed * 1.0f) / (distance / animSpeed);
            }
            else {
                fadeFactor = 1f;
            }
            invalidate();
        }

    }

    /**
     * Called when the intro spin finishes; with animated false it is called on every draw that has
     * a chart.
     */
    public interface LoadingListener {
        void onAnimationEnd();
    }


    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Local paint for the wedges and house numbers; it shadows the field paint, which the
        // planet drawing keeps using.
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(30);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        int houseCrossHeight = 21;
        int width = getWidth();
        // The chart is a square of side getWidth() anchored at the top left; the view's height is
        // not read here.
        RectF backgroundRect = new RectF(0, 0, width, width);

        // The sign ring takes this fraction of the width, centred in the view; house wedges are
        // drawn inside zodiacRect.
        float zodiacRingRatio = 0.73571426f;
        float zodiacPadding = (width - width * zodiacRingRatio) / 2;
        RectF zodiacRect = new RectF(zodiacPadding, zodiacPadding, zodiacPadding + width * zodiacRingRatio, zodiacPadding + width * zodiacRingRatio);
        canvas.save();
        // The background and sign icons turn by +animAngle, while the houses and planets turn by
        // -animAngle, so the rings spin in opposite directions during the intro.
        canvas.rotate(rotation + animAngle, width / 2, width / 2);
        canvas.drawBitmap(backgroundBitmap, null, backgroundRect, new Paint());
        canvas.restore();
        // draw the zodiac sign icons, one every 30 degrees
        float currentAngle = rotation + signOffset + animAngle;
        for (int i = 0; i < constellationNames.length; i++) {
            int save = canvas.save();
            // Rotating about the centre carries the icon slot at the top of the view around the
            // ring; the opposite rotation about the slot's own centre keeps the icon upright.
            canvas.rotate(currentAngle, width / 2, width / 2);
            int saveAnti = canvas.save();
            canvas.rotate(-currentAngle, width / 2, iconSize * 2);
            Rect bounds = new Rect(width / 2 - iconSize, iconSize * 2 - iconSize, width / 2 + iconSize, iconSize * 2 + iconSize);
            int resId = iconResIds[i];
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), resId), null, bounds, new Paint());
            canvas.restoreToCount(saveAnti);
            canvas.restoreToCount(save);
            signDegrees.put(constellationNames[i], currentAngle);
            // Each sign sits 30 degrees counterclockwise of the previous one, because positive
            // canvas rotation is clockwise on screen.
            currentAngle -= 30;
        }
        paint.setColor(Color.parseColor("#4dffffff"));
        float houseMiddleRingRatio = 0.776699f;
        // Inner circle at 0.776699 of the sign ring's radius; planets are placed on a circle at
        // 70% of this radius.
        canvas.drawCircle(width / 2, width / 2, width / 2 * zodiacRingRatio * houseMiddleRingRatio, paint);
        // At rest, house 1 begins at the left of the ring and each later house follows
        // counterclockwise by its span. That is the same direction in which planet angles grow in
        // drawPlantsAndAspects.
        currentAngle = -startDegree - animAngle;
        for (int i = 1; i <= 12; i++) {
            float degree = houseDegree(i);
            int save = canvas.save();
            paint.setColor(Color.parseColor("#4dffffff"));
            // Each wedge is drawn centred on the top and rotated into place, so its number can sit
            // in the top slot and be counter-rotated upright like the icons.
            canvas.rotate(currentAngle - degree / 2, width / 2, width / 2);
            canvas.drawArc(zodiacRect, -90 - degree / 2, degree, true, paint);
            int saveAnti = canvas.save();
            // houseCrossHeight * width / 120 is integer arithmetic; for a width of 1200 the number
            // is centred 210 px below the top.
            canvas.rotate(-(currentAngle - degree / 2), width / 2, houseCrossHeight * width / 120);
            float baseline = textBaseline(paint, houseCrossHeight * width / 120);
            // signColor is keyed by house number here, so houses 1, 5 and 9 share a colour, and
            // likewise for each fourth house.
            paint.setColor(Color.parseColor("#" + signColor(i)));
            canvas.drawText("" + i, width / 2, baseline, paint);
            canvas.restoreToCount(saveAnti);
            canvas.restoreToCount(save);
            currentAngle -= degree;
        }
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // 70% of the inner circle's radius, where the planets sit; their labels go at 1.25 times
        // this radius. getWidth() / 2 is integer division.
        double averageRadius = 0.7d * (getWidth() / 2 * 0.73571426f * 0.776699f);
        // Until a chart arrives, the ring turns animSpeed degrees every frame with no end.
        if (animating) {
            animAngle += animSpeed;
        }
        else {
            if (animAngle != 0) {
                // Speed drops by easeStep each frame while fadeFactor rises from 0 toward 1. With
                // easeStep ≈ 0.139, frame 36 moves about 5 degrees at a fade of about 0.5.
                float v = animSpeed - easeStep * frameCount;
                animAngle += v;
                fadeFactor = (animSpeed - v) / animSpeed;
                frameCount++;
            }

            // A whole turn looks the same as 0, so the angle snaps back and the listener is told
            // once. Later draws skip this branch, because 0 is below targetAngle.
            if (animAngle >= targetAngle) {
                animAngle = 0;
                fadeFactor = 1f;
                if (loadingListener != null) {
                    loadingListener.onAnimationEnd();
                }
            }
        }

        // With animation off, each draw shows the chart at rest and notifies the listener again
        // whenever a chart is set.
        if (!animated) {
            animAngle = 0;
            fadeFactor = 1f;
            if (loadingListener != null && astrologyInfo != null) {
                loadingListener.onAnimationEnd();
            }
        }
        // Any non-zero angle schedules the next frame; this is what keeps the spin running.
        if (animAngle != 0) {
            invalidate();
        }
        // Planets and aspects turn with the houses. They are skipped until setAstrologyInfo has
        // built plantGroups.
        if (astrologyInfo != null) {
            canvas.save();
            canvas.rotate(-animAngle, width / 2, width / 2);
            drawPlantsAndAspects(canvas, averageRadius, width / 2, width / 2);
            canvas.restore();
            return;
        }
    }

    /**
     * Span in degrees of house i, counted from 1, as stored by computeHouseDegrees. Without a
     * chart every house is 30 degrees; an index past the list reuses house 1's span, so the list
     * must not be empty.
     */
    private float houseDegree(int i) {
        if (astrologyInfo == null) {
            return 30;
        }
        else {
            return i > astrologyInfo.getAs_house_info().size() ? astrologyInfo.getAs_house_info().get(0).getAbsDegree() : astrologyInfo.getAs_house_info().get(i - 1).getAbsDegree();
        }
    }

    /**
     * Baseline that centres text vertically on y. top is negative: with top -30 and bottom 8,
     * (bottom + top) / 2 is -11, so the baseline is y + 11.
     */
    float textBaseline(Paint paint, int y) {

        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        return y - (int) (fontMetrics.bottom + fontMetrics.top) / 2;
    }

    /**
     * Stores each planet's screen position first, because both the label leader lines and the
     * aspect lines read the stored x and y.
     */
    private void drawPlantsAndAspects(Canvas canvas, double averageRadius, float centerX, float centerY) {
        List<PlantInfo> mPlantInfoList = astrologyInfo.getSortPlantInfo();
        if (null != mPlantInfoList) {
            for (PlantInfo plantInfo : mPlantInfoList) {
                // Adding 180 to the angle from house 1's cusp puts the cusp at the left. The sine
                // is subtracted from centerY because screen y grows downward, so larger angles run
                // counterclockwise on screen.
                float angle = planetHouseAngle(plantInfo, (HouseInfo) astrologyInfo.getAs_house_info().get(0)) + 180;
                float pointX = (float) (averageRadius * Math.cos(Math.PI * angle / 180));
                float pointY = (float) (averageRadius * Math.sin(Math.PI * angle / 180));
                plantInfo.setX(pointX + centerX);
                plantInfo.setY(centerY - pointY);
            }
            for (List<PlantInfo> plantGroup : plantGroups) {
                drawPlantLabels(canvas, plantGroup, averageRadius * 1.25, centerX, centerY);
            }

            // Each aspect colour goes from zero alpha to opaque as fadeFactor goes from 0 to 1.
            int color50f = evaluateColor(fadeFactor, Color.parseColor("#00FF5252"), Color.parseColor("#FF5252"));
            int color50b = evaluateColor(fadeFactor, Color.parseColor("#003AF7FA"), Color.parseColor("#3AF7FA"));
            int color50g = evaluateColor(fadeFactor, Color.parseColor("#00FFFFFF"), Color.parseColor("#FFFFFF"));
            for (AspectInfo aspectInfo : astrologyInfo.getAspect_info()) {
                // Both planets must be in the list: findPlant returns null for a missing name, and
                // the drawLine call that follows would then throw a NullPointerException.
                PlantInfo firstInfo = findPlant(aspectInfo.getPlanet(), mPlantInfoList);
                PlantInfo lastInfo = findPlant(aspectInfo.getCo_planet(), mPlantInfoList);

                // An aspect whose name is not in aspectNames draws nothing; each listed aspect
                // draws exactly one line.
                if (aspectInfo.getAspect().equals(aspectNames[1]) || aspectInfo.getAspect().equals(aspectNames[4])) {
                    paint.setColor(color50f);
                    canvas.drawLine(firstInfo.getX(), firstInfo.getY(), lastInfo.getX(), lastInfo.getY(), paint);
                }
                if (aspectInfo.getAspect().equals(aspectNames[2]) || aspectInfo.getAspect().equals(aspectNames[3])) {
                    paint.setColor(color50b);
                    canvas.drawLine(firstInfo.getX(), firstInfo.getY(), lastInfo.getX(), lastInfo.getY(), paint);
                }
                if (aspectInfo.getAspect().equals(aspectNames[0])) {
                    paint.setColor(color50g);
                    canvas.drawLine(firstInfo.getX(), firstInfo.getY(), lastInfo.getX(), lastInfo.getY(), paint);
                }
            }

        }
    }

    /**
     * Interpolates between two ARGB colours: factor 0 gives startVal and factor 1 gives endVal.
     */
    private int evaluateColor(float factor, int startVal, int endVal) {
        return (Integer) colorEvaluator.evaluate(factor, startVal, endVal);
    }

    /**
     * nameDegree is the label angle that grouping moves, while plantDegree keeps the true angle
     * that averageDegree works from.
     */
    private void initPlantDegrees(List<PlantInfo> plantInfos) {
        for (PlantInfo plantInfo : plantInfos) {
            float degree = planetHouseAngle(plantInfo, (HouseInfo) astrologyInfo.getAs_house_info().get(0)) + 180;
            // initialized to the exact angle of the planet
            plantInfo.setNameDegree(degree);
            plantInfo.setPlantDegree(degree);

        }
    }

    /**
     * Splits the sorted planets into runs in which each label angle is within threshold of the
     * previous one. It then spreads each run's labels nameSpacing apart around the run's balanced
     * centre. The list must already be sorted by nameDegree.
     */
    private void groupPlants(List<PlantInfo> plantInfos, float threshold, float nameSpacing) {
        plantGroups = new ArrayList<>();
        List<PlantInfo> pGroup = null;
        for (int i = 0; i < plantInfos.size(); i++) {
            PlantInfo info = plantInfos.get(i);
            if (i == 0) {
                pGroup = new ArrayList<>();
                pGroup.add(info);
                plantGroups.add(pGroup);
            }
            else if (i - 1 < plantInfos.size()) {
                // angularDistance measures the shorter arc, so 355 and 3 count as 8 degrees apart.
                if (Math.abs(angularDistance(plantInfos.get(i - 1).getNameDegree(), info.getNameDegree())) > threshold) {
                    pGroup = new ArrayList<>();
                    pGroup.add(info);
                    plantGroups.add(pGroup);
                }
                else {
                    pGroup.add(info);
                }

                if (i == plantInfos.size() - 1) {
                    if (!(Math.abs(angularDistance(plantInfos.get(0).getNameDegree(), info.getNameDegree())) > threshold)) {
                        // the last group wraps around past 360 degrees, merge it into the first one
                        plantGroups.remove(pGroup);
                        for (PlantInfo plant : pGroup) {
                            // Flagged planets are later treated as 360 degrees less, so a merged
                            // group across 0 stays ascending: 355 becomes -5 and sorts before 3.
                            plant.setFixDegree(true);
                        }
                        plantGroups.get(0).addAll(pGroup);
                    }
                }
            }

        }
        for (List<PlantInfo> plantGroup : plantGroups) {
            // space out the labels of the planets in the group by nameSpacing degrees
            // around the group's balanced degree
            resolveNameDegrees(plantGroup);
            int size = plantGroup.size();
            // A lone planet keeps its true angle.
            if (size == 1) {
                continue;
            }

            // Centre of the group: the first value just above the mean of the true angles, as
            // found by findBalancedDegree.
            float averageDegree = averageDegree(plantGroup);
            float firstDegree = plantGroup.get(0).getNameDegree();
            float lastDegree = plantGroup.get(plantGroup.size() - 1).getNameDegree();

            // Even-sized groups straddle the centre by half a spacing, and odd-sized ones put the
            // middle planet on it. With centre 100 and spacing 11, three planets get 89, 100 and
            // 111, and four get 83.5, 94.5, 105.5 and 116.5.
            if (plantGroup.size() % 2 == 0) {
                plantGroup.get(size / 2 - 1).setNameDegree(averageDegree - nameSpacing / 2);
                plantGroup.get(size / 2).setNameDegree(averageDegree + nameSpacing / 2);
                if (size != 2) {
                    for (int i = size / 2 - 2; i >= 0; i--) {
                        plantGroup.get(i).setNameDegree(plantGroup.get(i + 1).getNameDegree() - nameSpacing);
                    }
                    for (int i = size / 2 + 1; i < size; i++) {
                        plantGroup.get(i).setNameDegree(plantGroup.get(i - 1).getNameDegree() + nameSpacing);
                    }
                }
            }
            else {
                plantGroup.get((size + 1) / 2 - 1).setNameDegree(averageDegree);
                for (int i = (size + 1) / 2 - 2; i >= 0; i--) {
                    plantGroup.get(i).setNameDegree(plantGroup.get(i + 1).getNameDegree() - nameSpacing);
                }
                for (int i = (size + 1) / 2; i < size; i++) {
                    plantGroup.get(i).setNameDegree(plantGroup.get(i - 1).getNameDegree() + nameSpacing);
                }
            }
        }
    }

    /**
     * Draws each planet's dot at its true position, a leader line toward its spread label angle,
     * and its short name at that angle. averageRadius here is the label radius passed in.
     */
    private void drawPlantLabels(Canvas canvas, List<PlantInfo> plantInfos, double averageRadius, float centerX, float centerY) {
        int color0f = evaluateColor(fadeFactor, Color.parseColor("#00ffffff"), Color.WHITE);
        for (PlantInfo info : plantInfos) {
            float nameX = (float) (averageRadius * Math.cos(Math.PI * info.getNameDegree() / 180));
            float nameY = (float) (averageRadius * Math.sin(Math.PI * info.getNameDegree() / 180));
            float x = centerX + nameX;
            float y = centerY - nameY;
            paint.setColor(color0f);
            canvas.drawCircle(info.getX(), info.getY(), 4, paint);
            // The line stops getTextSqr() short of the label centre, so it ends at the edge of the
            // text rather than crossing it.
            float[] midPoint = pointAlongLine(info.getX(), info.getY(), x, y, getTextSqr());
            canvas.drawLine(info.getX(), info.getY(), midPoint[0], midPoint[1], paint);
            // Label colour comes from planetColor, fading in to alpha 0x66.
            int colorTransparent = evaluateColor(fadeFactor, Color.parseColor("#00" + planetColor(info.getPlanet())), Color.parseColor
                    ("#66" + planetColor(info.getPlanet())));
            paint.setColor(colorTransparent);
            canvas.drawText(info.getPlanet_short_cn(), x, textBaseline(paint, (int) y), paint);
        }
    }

    /**
     * Absolute position of house 1's cusp: (sign number - 1) * 30 plus its degree, truncated to an
     * int. Gem at 12.7 gives 60 + 12.7 → 72. It replaces the previous chart's offset in rotation.
     */
    private void applyFirstHouseOffset() {
        HouseInfo firstHouse = astrologyInfo.getAs_house_info().get(0);
        rotation -= houseOffset;
        // constellationIndex counts from 1, so Ari adds 0, and an unrecognised name also counts as
        // Ari.
        float constellationOffset = (constellationIndex(firstHouse.getConstellation()) - 1) * 30;
        houseOffset = (int) (firstHouse.getDegree() + constellationOffset);
        rotation += houseOffset;
    }

    /**
     * Degrees along the zodiac from the house cusp to the planet, where houseCount is the number
     * of sign boundaries between them, wrapping past Pis. For cusp Gem 12.7 and planet Leo 5,
     * houseCount is 2 and the angle is 30 + 17.3 + 5 = 52.3. In the same sign it is the plain
     * difference, which is negative when the planet lies before the cusp.
     */
    private float planetHouseAngle(PlantInfo plantInfo, HouseInfo houseInfo) {
        String hCon = houseInfo.getConstellation();
        String pCon = plantInfo.getConstellation();
        int firstConIndex = constellationIndex(hCon);
        int lastConIndex = constellationIndex(pCon);
        int houseCount = lastConIndex >= firstConIndex ? lastConIndex - firstConIndex : (12 - firstConIndex) + lastConIndex;
        float angle = 0;
        if (houseCount > 0) {
            angle += ((houseCount - 1) * 30) + (30f - houseInfo.getDegree()) + plantInfo.getDegree();
        }
        else if (houseCount == 0) {
            angle += plantInfo.getDegree() - houseInfo.getDegree();
        }
        return angle;
    }

    /**
     * Stores in each house its span up to the next cusp, with the last house wrapping to house 1;
     * onDraw sizes its wedges from these spans.
     */
    private void computeHouseDegrees() {
        List<HouseInfo> as_house_info = astrologyInfo.getAs_house_info();
        for (int i = 0; i < as_house_info.size(); i++) {
            HouseInfo nextInfo = i == as_house_info.size() - 1 ? as_house_info.get(0) : as_house_info.get(i + 1);
            float houseAngle = houseSpan(as_house_info.get(i), nextInfo);
            as_house_info.get(i).setAbsDegree(houseAngle);
        }
    }

    /**
     * Same arithmetic as planetHouseAngle, applied between two cusps: from Ari 10 to Tau 5 it is 0
     * + 20 + 5 = 25.
     */
    private float houseSpan(HouseInfo firstHouse, HouseInfo lastHouse) {
        String hCon = firstHouse.getConstellation();
        String pCon = lastHouse.getConstellation();
        int firstConIndex = constellationIndex(hCon);
        int lastConIndex = constellationIndex(pCon);
        int houseCount = lastConIndex >= firstConIndex ? lastConIndex - firstConIndex : (12 - firstConIndex) + lastConIndex;
        float angle = 0;
        if (houseCount > 0) {
            angle += ((houseCount - 1) * 30) + (30f - firstHouse.getDegree()) + lastHouse.getDegree();
        }
        else if (houseCount == 0) {
            angle += lastHouse.getDegree() - firstHouse.getDegree();
        }
        return angle;
    }

    /**
     * Shorter arc between two angles, from 0 to 180. Java's % keeps the sign, so -10 and 350
     * differ by 360, which folds to 0.
     */
    private float angularDistance(float angle1, float angle2) {
        float abs = Math.abs((angle1 % 360) - (angle2 % 360));
        return abs > 180 ? 360 - abs : abs;
    }

    /**
     * Returns the first planet whose name equals toFind, or null when none does.
     */
    private PlantInfo findPlant(String toFind, List<PlantInfo> planets) {
        for (PlantInfo plant : planets) {
            if (plant.getPlanet().equals(toFind)) {
                return plant;
            }
        }
        return null;
    }

    /**
     * Returns the 1-based position in constellationNames. A name not in the list yields 1, and a
     * null name throws.
     */
    private int constellationIndex(String constellationName) {
        int currentIndex = 0;
        for (int i = 0; i <= constellationNames.length - 1; i++) {
            if (constellationName.equals(constellationNames[i])) {
                currentIndex = i;
                break;
            }
        }
        return currentIndex + 1;
    }

    /**
     * Line height from the font metrics, computed on the first call and cached after it.
     */
    private float textHeight(Paint paint) {
        if (cachedTextHeight != 0) {
            return cachedTextHeight;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float height = (fm.descent - fm.ascent) + fm.leading;
        cachedTextHeight = height;
        return height;
    }


    /**
     * Resets labels to their true angles, shifts wrapped planets back a full turn and sorts, so
     * every spreading pass starts from real positions.
     */
    private void resolveNameDegrees(List<PlantInfo> plants) {
        sortPlantsByDegree(plants, true, true);
    }

    private void sortPlants(List<PlantInfo> plants) {
        sortPlantsByDegree(plants, true, false);
    }

    /**
     * In-place exchange sort, ascending by nameDegree; the two flags first reset the angles and
     * apply the wrap shift.
     */
    private void sortPlantsByDegree(List<PlantInfo> plants, boolean assignNameDegree, boolean fixNameDegree) {
        if (assignNameDegree) {
            initPlantDegrees(plants);
        }
        if (fixNameDegree) {
            for (int i = 0; i < plants.size(); i++) {
                if (plants.get(i).isFixDegree()) {
                    plants.get(i).setNameDegree(plants.get(i).getNameDegree() - 360f);
                }
            }
        }

        for (int i = 0; i < plants.size(); i++) {
            for (int j = i; j < plants.size(); j++) {
                if (plants.get(i).getNameDegree() > plants.get(j).getNameDegree()) {
                    PlantInfo temp = plants.get(i);
                    plants.set(i, plants.get(j));
                    plants.set(j, temp);
                }
            }
        }
    }

    /*
     * returns if there are any overlaps including the first and last member
     */
    private boolean hasOverlap(List<PlantInfo> plants, float overlapThresh) {
        boolean hasOverlap = false;
        // Sorting by the spread angles first means only adjacent pairs, plus the first and last,
        // need checking. The list must hold at least one planet.
        sortPlantsByDegree(plants, false, false);

        PlantInfo first = plants.get(0);
        PlantInfo last = plants.get(plants.size() - 1);
        if (Math.abs(angularDistance(first.getNameDegree(), last.getNameDegree())) < overlapThresh) {
            hasOverlap = true;
            return hasOverlap;
        }
        for (int i = 0; i < plants.size(); i++) {
            PlantInfo first2 = plants.get(i);
            if (i + 1 <= plants.size() - 1) {
                PlantInfo second = plants.get(i + 1);
                if (Math.abs(angularDistance(first2.getNameDegree(), second.getNameDegree())) < overlapThresh) {
                    hasOverlap = true;
                    return hasOverlap;
                }
            }

        }
        return hasOverlap;
    }

    /**
     * Draws a ray from the centre, half the width long, along the group's balanced angle; a single
     * planet draws nothing.
     */
    private void drawGroupDirection(Canvas canvas, List<PlantInfo> plants, float centerX, float centerY) {
        if (plants.size() == 1) {
            return;
        }
        float firstDegree = plants.get(0).getNameDegree();
        float lastDegree = plants.get(plants.size() - 1).getNameDegree();
        float averageDegree = averageDegree(plants);
        canvas.drawLine(centerX, centerY, centerX + (float) ((getWidth() / 2) * Math.cos(Math.PI * averageDegree / 180)), centerY -
                (float) ((getWidth() / 2) * Math.sin(Math.PI * averageDegree / 180)), paint);
    }

    /**
     * Balanced centre of the group's true angles. The degrees must be ascending, as
     * resolveNameDegrees leaves them, because the search runs from the first degree toward the
     * last.
     */
    private float averageDegree(List<PlantInfo> plants) {
        float[] degrees = new float[plants.size()];

        // planets that wrapped past 360 degrees are shifted back by a full turn
        for (int i = 0; i < plants.size(); i++) {
            if (plants.get(i).isFixDegree()) {
                degrees[i] = plants.get(i).getPlantDegree() - 360;
            }
            else {
                degrees[i] = plants.get(i).getPlantDegree();
            }
        }

        return findBalancedDegree(degrees, degrees[0], degrees[degrees.length - 1], 10, 1);
    }

    /*
     * steps from avg by increment until the degrees are balanced around it (or lastDegree is reached),
     * then searches again by initialIncrement starting one increment before that point
     */
    private float findBalancedDegree(float[] degrees, float avg, float lastDegree, float increment, float initialIncrement) {
        // isBalanced becomes true only once avg passes the mean, so the search returns the first
        // value above the mean on a 10-degree, then 1-degree grid starting at degrees[0]. For 100,
        // 104 and 120 (mean 108), the coarse pass stops at 110 and the fine pass from 100 returns
        // 109.
        while (!isBalanced(degrees, avg)) {
            avg += increment;
            if (!(avg < lastDegree)) {
                break;
            }
        }
        float upperBound = avg + increment;
        float threshold = avg - increment;
        while (!isBalanced(degrees, threshold)) {
            threshold += initialIncrement;
            if (!(threshold < upperBound)) {
                break;
            }
        }
        return threshold;
    }

    /**
     * positiveSum - negativeSum equals n × (mean - threshold), so the result is true exactly when
     * threshold is above the mean; at the mean itself the difference is 0 and the result is false.
     */
    private boolean isBalanced(float[] degrees, float threshold) {
        float negativeSum = 0;
        float positiveSum = 0;
        for (float degree : degrees) {
            if (degree > threshold) {
                positiveSum += Math.abs(threshold - degree);
            }
            else if (degree < threshold) {
                negativeSum += Math.abs(threshold - degree);
            }
        }
        float diff = positiveSum - negativeSum;
        return diff < 0 ? true : false;
    }

    /**
     * Returns the point on the segment from (x1, y1) to (x2, y2) that lies dist before the end:
     * for a length of 100 and dist 10, it is 90% of the way along. A dist longer than the segment
     * gives a point behind the start.
     */
    private float[] pointAlongLine(float x1, float y1, float x2, float y2, float dist) {
        float[] retPoint = new float[2];
        float nearestPointRadius = (float) Math.sqrt((Math.pow(x2 - x1, 2) + Math.pow(y1 - y2, 2)));
        float textRatio = dist / nearestPointRadius;
        float collapseRatio = 1 - textRatio;
        retPoint[0] = x1 + (collapseRatio) * (x2 - x1);
        retPoint[1] = y1 + (collapseRatio) * (y2 - y1);
        return retPoint;
    }


    /**
     * Half the diagonal of a box one sample glyph wide and one line tall, which roughly matches a
     * label's radius around its centre; cached after the first call.
     */
    private float getTextSqr() {
        if (cachedTextSqr != 0) {
            return cachedTextSqr;
        }
        float measureText = paint.measureText("日");
        return cachedTextSqr = (float) Math.sqrt(Math.pow(measureText, 2) + Math.pow(textHeight(paint), 2)) / 2;
    }

    /**
     * Six-digit hex without '#', so callers can prefix an alpha or '#'. Values 1 to 12 cycle
     * through four colours every fourth number; any other value gets ffffff.
     */
    private String signColor(int sign) {
        String color = "ffffff";
        switch (sign) {
            case 1:
                color = "F44F53";
                break;
            case 5:
                color = "F44F53";
                break;
            case 9:
                color = "F44F53";
                break;
            case 2:
                color = "EAE132";
                break;
            case 6:
                color = "EAE132";
                break;
            case 10:
                color = "EAE132";
                break;
            case 3:
                color = "15DD0C";
                break;
            case 7:
                color = "15DD0C";
                break;
            case 11:
                color = "15DD0C";
                break;
            case 4:
                color = "187BF4";
                break;
            case 8:
                color = "187BF4";
                break;
            case 12:
                color = "187BF4";
                break;
        }
        return color;
    }

    /**
     * Hex colour without '#' for each planet name. Names not listed, including any differing only
     * in case, get ffffff.
     */
    private String planetColor(String planet) {
        String color = "ffffff";
        switch (planet) {
            case "Sun":
                color = "F44F53";
                break;
            case "Mars":
                color = "F44F53";
                break;
            case "Jupiter":
                color = "F44F53";
                break;
            case "Moon":
                color = "187BF4";
                break;
            case "Pluto":
                color = "187BF4";
                break;
            case "Neptune":
                color = "187BF4";
                break;
            case "Venus":
                color = "EAE132";
                break;
            case "Saturn":
                color = "EAE132";
                break;
            case "Mercury":
                color = "15DD0C";
                break;
            case "Uranus":
                color = "15DD0C";
                break;
        }
        return color;
    }

    public LoadingListener getLoadingListener() {
        return loadingListener;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

}
