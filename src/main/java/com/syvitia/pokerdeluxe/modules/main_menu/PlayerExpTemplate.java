/*
 * Maps a player level to an experience value in a fixed 101-entry table and to a rank title.
 * getNextExp clamps the level into the table's range. getLevelTitle walks levtotitle to find the
 * first title whose highest level covers the given level. The titles are read from an app string
 * array when the class loads.
 */
package com.syvitia.pokerdeluxe.modules.main_menu;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.R;

/**
 * 主界面游戏等级和经验值的模板
 */
public class PlayerExpTemplate {
    /**
     * 跟据等级对应的经验值
     */
    public static final int[] LEVEL_EXP = {
            0,
            7,
            12,
            22,
            35,
            50,
            67,
            87,
            110,
            135,

            162,
            192,
            225,
            260,
            297,
            337,
            380,
            425,
            472,
            522,

            575,
            630,
            687,
            747,
            810,
            875,
            942,
            1012,
            1085,
            1160,

            1237,
            1348,
            1464,
            1584,
            1708,
            1837,
            1971,
            2109,
            2251,
            2398,

            2550,
            2706,
            2866,
            3031,
            3201,
            3375,
            3553,
            3736,
            3924,
            4116,

            4312,
            4513,
            4719,
            4929,
            5143,
            5362,
            5585,
            5813,
            6046,
            6283,

            6524,
            6923,
            7331,
            7748,
            8175,
            8612,
            9058,
            9513,
            9978,
            10453,

            10937,
            11431,
            11934,
            12446,
            12968,
            13500,
            14041,
            14591,
            15151,
            15721,

            16300,
            16888,
            17486,
            18094,
            18711,
            19337,
            19973,
            20619,
            21274,
            21938,

            22612,
            23705,
            24817,
            25947,
            27095,
            28262,
            29448,
            30652,
            31874,
            33115,

            34375
    };

    /**
     * 等级下面对应的称号
     */
    private static String[] titles = MyApplication.getInstance().getStringArray(R.array.player_level_title);

    /**
     * @see PlayerExpTemplate#titles 对应的数组
     * 每个称号对应的最高等级
     */
    private static int levtotitle[] = {1, 2, 3, 5, 7, 10, 12, 15, 18, 20, 25,
            30, 35, 40, 45, 50, 54, 56, 60, 66, 70, 76, 79, 83, 96, 100
    };

    /**
     * Clamps rather than throws: level -3 returns 0 from index 0, level 150 returns 34375 from the
     * last index (100), and level 10 returns 162.
     */
    public static int getNextExp(int level) {
        if (level < 0) {
            return LEVEL_EXP[0];
        } else if (level >= LEVEL_EXP.length) {
            return LEVEL_EXP[LEVEL_EXP.length - 1];
        } else {
            return LEVEL_EXP[level];
        }
    }

    /**
     * @param level 游戏的等级，获取对应的称号
     */
    public static String getLevelTitle(int level) {
        // The thresholds ascend, so the first match is the narrowest bracket. Level 4 passes 1, 2
        // and 3, matches 5 at index 3 and returns titles[3]; level 8 matches 10 at index 5.
        for (int i = 0; i < levtotitle.length; i++) {
            // Each index found here is used on titles, so titles must have at least as many
            // entries as levtotitle, which has 26.
            if (level <= levtotitle[i]) {
                return titles[i];
            }
        }
        // Levels above 100, the last threshold, get the final title.
        return titles[titles.length - 1];
    }
}
