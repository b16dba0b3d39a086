/*
 * Catalogues every sticker the notes app can offer, binding each constant to a numeric id, an
 * Android resource, a StickerGroup and GIF and premium flags. Entries are declared in blocks by
 * group, and within each block the ids start from that block's hundreds base: the GIF block runs
 * from 1 and the CHAT_EXPRESSION block from 701. Callers filter the catalogue by group with
 * getStickersForGroup or isInGroup, or turn a stored constant name back into an entry with
 * findByName. All three paths go through values(), so declaration order decides the order of any
 * list returned, and the static methods share no state beyond the constants themselves.
 */
package com.valrarix.notes.sticker;

import com.valrarix.notepad.R;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Each constant is built by one of two constructors: the five-argument one sets isGif explicitly
 * and is used only by the GIF block, while the four-argument one used by every other block forces
 * isGif to false. Reordering constants changes ordinal() and the order of lists from
 * getStickersForGroup, but not id, which is stored as given.
 */
public enum StickerEnum {

    /** GIF **/
    STICKER_GIF_001(1, R.raw.seaweed, StickerGroup.GIF, true, false),
    /**
     * The GIF entries take their resource from R.raw rather than R.drawable and pass true for
     * isGif and false for isPremium, so none of the seven animated stickers is premium.
     */
    STICKER_GIF_002(2, R.raw.book, StickerGroup.GIF, true, false),
    STICKER_GIF_003(3, R.raw.buy, StickerGroup.GIF, true, false),
    STICKER_GIF_004(4, R.raw.graffiti, StickerGroup.GIF, true, false),
    STICKER_GIF_005(5, R.raw.in_love, StickerGroup.GIF, true, false),
    STICKER_GIF_006(6, R.raw.bonfire, StickerGroup.GIF, true, false),
    STICKER_GIF_007(7, R.raw.like_heart, StickerGroup.GIF, true, false),
    /** POPULAR  **/
    STICKER_111(101, R.drawable.bg_sticker_111, StickerGroup.POPULAR, false),
    STICKER_112(102, R.drawable.bg_sticker_112, StickerGroup.POPULAR, false),
    STICKER_113(103, R.drawable.bg_sticker_113, StickerGroup.POPULAR, false),
    /**
     * From this entry on, every POPULAR sticker passes true for isPremium, while the three
     * declared above it pass false; a group therefore mixes free and premium entries, so callers
     * have to test isPremium per sticker rather than per group.
     */
    STICKER_114(104, R.drawable.bg_sticker_114, StickerGroup.POPULAR, true),
    STICKER_116(105, R.drawable.bg_sticker_116, StickerGroup.POPULAR, true),
    /**
     * The id goes from 105 straight to 108 here; ids are literal values set in the constructor, so
     * a gap does not shift any other entry's id or affect lookups, which go by name or group and
     * never by id.
     */
    STICKER_119(108, R.drawable.bg_sticker_119, StickerGroup.POPULAR, true),
    STICKER_120(109, R.drawable.popular_002, StickerGroup.POPULAR, true),
    STICKER_121(110, R.drawable.popular_003, StickerGroup.POPULAR, true),
    STICKER_122(111, R.drawable.popular_004, StickerGroup.POPULAR, true),
    STICKER_123(112, R.drawable.popular_005, StickerGroup.POPULAR, true),
    STICKER_124(113, R.drawable.popular_006, StickerGroup.POPULAR, true),
    STICKER_125(114, R.drawable.popular_007, StickerGroup.POPULAR, true),
    STICKER_126(115, R.drawable.popular_008, StickerGroup.POPULAR, true),
    STICKER_127(116, R.drawable.popular_009, StickerGroup.POPULAR, true),
    STICKER_128(117, R.drawable.popular_010, StickerGroup.POPULAR, true),
    STICKER_129(118, R.drawable.popular_011, StickerGroup.POPULAR, true),
    STICKER_130(119, R.drawable.popular_012, StickerGroup.POPULAR, true),
    STICKER_131(120, R.drawable.popular_013, StickerGroup.POPULAR, true),
    STICKER_132(121, R.drawable.popular_014, StickerGroup.POPULAR, true),
    STICKER_133(122, R.drawable.popular_015, StickerGroup.POPULAR, true),
    STICKER_134(123, R.drawable.popular_016, StickerGroup.POPULAR, true),
    STICKER_135(124, R.drawable.popular_017, StickerGroup.POPULAR, true),
    STICKER_136(125, R.drawable.popular_018, StickerGroup.POPULAR, true),
    STICKER_137(126, R.drawable.popular_019, StickerGroup.POPULAR, true),
    STICKER_138(127, R.drawable.popular_020, StickerGroup.POPULAR, true),
    STICKER_139(128, R.drawable.popular_021, StickerGroup.POPULAR, true),
    STICKER_140(129, R.drawable.popular_022, StickerGroup.POPULAR, true),
    STICKER_141(130, R.drawable.popular_023, StickerGroup.POPULAR, true),
    STICKER_142(131, R.drawable.popular_024, StickerGroup.POPULAR, true),
    STICKER_143(132, R.drawable.popular_025, StickerGroup.POPULAR, true),
    STICKER_144(133, R.drawable.popular_026, StickerGroup.POPULAR, true),
    STICKER_145(134, R.drawable.popular_027, StickerGroup.POPULAR, true),
    STICKER_146(135, R.drawable.popular_028, StickerGroup.POPULAR, true),
    STICKER_147(136, R.drawable.popular_029, StickerGroup.POPULAR, true),
    /** SMILE  **/
    STICKER_SMILE_001(201, R.drawable.smile_pack_001, StickerGroup.SMILE, false),
    /**
     * The SMILE block uses the four-argument constructor with isPremium false throughout, so every
     * SMILE sticker is free and none is a GIF; its ids start at 201.
     */
    STICKER_SMILE_002(202, R.drawable.smile_pack_002, StickerGroup.SMILE, false),
    STICKER_SMILE_003(203, R.drawable.smile_pack_003, StickerGroup.SMILE, false),
    STICKER_SMILE_004(204, R.drawable.smile_pack_004, StickerGroup.SMILE, false),
    STICKER_SMILE_005(205, R.drawable.smile_pack_005, StickerGroup.SMILE, false),
    STICKER_SMILE_006(206, R.drawable.smile_pack_006, StickerGroup.SMILE, false),
    STICKER_SMILE_007(207, R.drawable.smile_pack_007, StickerGroup.SMILE, false),
    STICKER_SMILE_008(208, R.drawable.smile_pack_008, StickerGroup.SMILE, false),
    STICKER_SMILE_009(209, R.drawable.smile_pack_009, StickerGroup.SMILE, false),
    STICKER_SMILE_010(210, R.drawable.smile_pack_010, StickerGroup.SMILE, false),
    STICKER_SMILE_011(211, R.drawable.smile_pack_011, StickerGroup.SMILE, false),
    STICKER_SMILE_012(212, R.drawable.smile_pack_012, StickerGroup.SMILE, false),
    STICKER_SMILE_013(213, R.drawable.smile_pack_013, StickerGroup.SMILE, false),
    STICKER_SMILE_014(214, R.drawable.smile_pack_014, StickerGroup.SMILE, false),
    STICKER_SMILE_015(215, R.drawable.smile_pack_015, StickerGroup.SMILE, false),
    STICKER_SMILE_016(216, R.drawable.smile_pack_016, StickerGroup.SMILE, false),
    STICKER_SMILE_017(217, R.drawable.smile_pack_017, StickerGroup.SMILE, false),
    STICKER_SMILE_018(218, R.drawable.smile_pack_018, StickerGroup.SMILE, false),
    STICKER_SMILE_019(219, R.drawable.smile_pack_019, StickerGroup.SMILE, false),
    STICKER_SMILE_020(220, R.drawable.smile_pack_020, StickerGroup.SMILE, false),
    STICKER_SMILE_021(221, R.drawable.smile_pack_021, StickerGroup.SMILE, false),
    STICKER_SMILE_022(222, R.drawable.smile_pack_022, StickerGroup.SMILE, false),
    STICKER_SMILE_023(223, R.drawable.smile_pack_023, StickerGroup.SMILE, false),
    STICKER_SMILE_024(224, R.drawable.smile_pack_024, StickerGroup.SMILE, false),
    STICKER_SMILE_025(225, R.drawable.smile_pack_025, StickerGroup.SMILE, false),
    STICKER_SMILE_026(226, R.drawable.smile_pack_026, StickerGroup.SMILE, false),
    STICKER_SMILE_027(227, R.drawable.smile_pack_027, StickerGroup.SMILE, false),
    STICKER_SMILE_028(228, R.drawable.smile_pack_028, StickerGroup.SMILE, false),
    STICKER_SMILE_029(229, R.drawable.smile_pack_029, StickerGroup.SMILE, false),
    STICKER_SMILE_030(230, R.drawable.smile_pack_030, StickerGroup.SMILE, false),
    STICKER_SMILE_031(231, R.drawable.smile_pack_031, StickerGroup.SMILE, false),
    STICKER_SMILE_032(232, R.drawable.smile_pack_032, StickerGroup.SMILE, false),
    STICKER_SMILE_033(233, R.drawable.smile_pack_033, StickerGroup.SMILE, false),
    STICKER_SMILE_034(234, R.drawable.smile_pack_034, StickerGroup.SMILE, false),
    STICKER_SMILE_035(235, R.drawable.smile_pack_035, StickerGroup.SMILE, false),
    STICKER_SMILE_036(236, R.drawable.smile_pack_036, StickerGroup.SMILE, false),
    STICKER_SMILE_037(237, R.drawable.smile_pack_037, StickerGroup.SMILE, false),
    STICKER_SMILE_038(238, R.drawable.smile_pack_038, StickerGroup.SMILE, false),
    STICKER_SMILE_039(239, R.drawable.smile_pack_039, StickerGroup.SMILE, false),
    STICKER_SMILE_040(240, R.drawable.smile_pack_040, StickerGroup.SMILE, false),
    STICKER_SMILE_041(241, R.drawable.smile_pack_041, StickerGroup.SMILE, false),
    STICKER_SMILE_042(242, R.drawable.smile_pack_042, StickerGroup.SMILE, false),
    STICKER_SMILE_043(243, R.drawable.smile_pack_043, StickerGroup.SMILE, false),
    STICKER_SMILE_044(244, R.drawable.smile_pack_044, StickerGroup.SMILE, false),
    STICKER_SMILE_045(245, R.drawable.smile_pack_045, StickerGroup.SMILE, false),
    STICKER_SMILE_046(246, R.drawable.smile_pack_046, StickerGroup.SMILE, false),
    STICKER_SMILE_047(247, R.drawable.smile_pack_047, StickerGroup.SMILE, false),
    STICKER_SMILE_048(248, R.drawable.smile_pack_048, StickerGroup.SMILE, false),
    STICKER_SMILE_049(249, R.drawable.smile_pack_049, StickerGroup.SMILE, false),
    STICKER_SMILE_050(250, R.drawable.smile_pack_050, StickerGroup.SMILE, false),
    STICKER_SMILE_051(251, R.drawable.smile_pack_051, StickerGroup.SMILE, false),
    STICKER_SMILE_052(252, R.drawable.smile_pack_052, StickerGroup.SMILE, false),
    STICKER_SMILE_053(253, R.drawable.smile_pack_053, StickerGroup.SMILE, false),
    STICKER_SMILE_054(254, R.drawable.smile_pack_054, StickerGroup.SMILE, false),
    STICKER_SMILE_055(255, R.drawable.smile_pack_055, StickerGroup.SMILE, false),
    STICKER_SMILE_056(256, R.drawable.smile_pack_056, StickerGroup.SMILE, false),
    STICKER_SMILE_057(257, R.drawable.smile_pack_057, StickerGroup.SMILE, false),
    STICKER_SMILE_058(258, R.drawable.smile_pack_058, StickerGroup.SMILE, false),
    STICKER_SMILE_059(259, R.drawable.smile_pack_059, StickerGroup.SMILE, false),
    STICKER_SMILE_060(260, R.drawable.smile_pack_060, StickerGroup.SMILE, false),
    STICKER_SMILE_061(261, R.drawable.smile_pack_061, StickerGroup.SMILE, false),
    STICKER_SMILE_062(262, R.drawable.smile_pack_062, StickerGroup.SMILE, false),
    STICKER_SMILE_063(263, R.drawable.smile_pack_063, StickerGroup.SMILE, false),
    STICKER_SMILE_064(264, R.drawable.smile_pack_064, StickerGroup.SMILE, false),
    STICKER_SMILE_065(265, R.drawable.smile_pack_065, StickerGroup.SMILE, false),
    STICKER_SMILE_066(266, R.drawable.smile_pack_066, StickerGroup.SMILE, false),
    STICKER_SMILE_067(267, R.drawable.smile_pack_067, StickerGroup.SMILE, false),
    STICKER_SMILE_068(268, R.drawable.smile_pack_068, StickerGroup.SMILE, false),
    STICKER_SMILE_069(269, R.drawable.smile_pack_069, StickerGroup.SMILE, false),
    STICKER_SMILE_070(270, R.drawable.smile_pack_070, StickerGroup.SMILE, false),
    STICKER_SMILE_071(271, R.drawable.smile_pack_071, StickerGroup.SMILE, false),
    STICKER_SMILE_072(272, R.drawable.smile_pack_072, StickerGroup.SMILE, false),
    STICKER_SMILE_073(273, R.drawable.smile_pack_073, StickerGroup.SMILE, false),
    STICKER_SMILE_074(274, R.drawable.smile_pack_074, StickerGroup.SMILE, false),
    STICKER_SMILE_075(275, R.drawable.smile_pack_075, StickerGroup.SMILE, false),
    STICKER_SMILE_076(276, R.drawable.smile_pack_076, StickerGroup.SMILE, false),
    STICKER_SMILE_077(277, R.drawable.smile_pack_077, StickerGroup.SMILE, false),
    STICKER_SMILE_080(280, R.drawable.smile_pack_077, StickerGroup.SMILE, false),
    /** FOOD  **/
    STICKER_FOOD_001(301, R.drawable.food_pack_001, StickerGroup.FOOD, false),
    /**
     * FOOD entries follow the same pattern as SMILE: ids from 301, drawable resources, free and
     * not animated.
     */
    STICKER_FOOD_002(302, R.drawable.food_pack_002, StickerGroup.FOOD, false),
    STICKER_FOOD_003(303, R.drawable.food_pack_003, StickerGroup.FOOD, false),
    STICKER_FOOD_004(304, R.drawable.food_pack_004, StickerGroup.FOOD, false),
    STICKER_FOOD_005(305, R.drawable.food_pack_005, StickerGroup.FOOD, false),
    STICKER_FOOD_006(306, R.drawable.food_pack_006, StickerGroup.FOOD, false),
    STICKER_FOOD_007(307, R.drawable.food_pack_007, StickerGroup.FOOD, false),
    STICKER_FOOD_008(308, R.drawable.food_pack_008, StickerGroup.FOOD, false),
    STICKER_FOOD_009(309, R.drawable.food_pack_009, StickerGroup.FOOD, false),
    STICKER_FOOD_010(310, R.drawable.food_pack_010, StickerGroup.FOOD, false),
    STICKER_FOOD_011(311, R.drawable.food_pack_011, StickerGroup.FOOD, false),
    STICKER_FOOD_012(312, R.drawable.food_pack_012, StickerGroup.FOOD, false),
    STICKER_FOOD_013(313, R.drawable.food_pack_013, StickerGroup.FOOD, false),
    STICKER_FOOD_014(314, R.drawable.food_pack_014, StickerGroup.FOOD, false),
    STICKER_FOOD_015(315, R.drawable.food_pack_015, StickerGroup.FOOD, false),
    STICKER_FOOD_016(316, R.drawable.food_pack_016, StickerGroup.FOOD, false),
    STICKER_FOOD_017(317, R.drawable.food_pack_017, StickerGroup.FOOD, false),
    STICKER_FOOD_018(318, R.drawable.food_pack_018, StickerGroup.FOOD, false),
    STICKER_FOOD_019(319, R.drawable.food_pack_019, StickerGroup.FOOD, false),
    STICKER_FOOD_020(320, R.drawable.food_pack_020, StickerGroup.FOOD, false),
    /** DINO  **/
    STICKER_DINO_001(401, R.drawable.dino_pack_001, StickerGroup.DINO, false),
    /**
     * DINO entries use ids from 401, and each constant's number matches the number in its drawable
     * name, such as 001 with dino_pack_001.
     */
    STICKER_DINO_002(402, R.drawable.dino_pack_002, StickerGroup.DINO, false),
    STICKER_DINO_003(403, R.drawable.dino_pack_003, StickerGroup.DINO, false),
    STICKER_DINO_004(404, R.drawable.dino_pack_004, StickerGroup.DINO, false),
    STICKER_DINO_005(405, R.drawable.dino_pack_005, StickerGroup.DINO, false),
    STICKER_DINO_006(406, R.drawable.dino_pack_006, StickerGroup.DINO, false),
    STICKER_DINO_007(407, R.drawable.dino_pack_007, StickerGroup.DINO, false),
    STICKER_DINO_008(408, R.drawable.dino_pack_008, StickerGroup.DINO, false),
    STICKER_DINO_009(409, R.drawable.dino_pack_009, StickerGroup.DINO, false),
    STICKER_DINO_010(410, R.drawable.dino_pack_010, StickerGroup.DINO, false),
    STICKER_DINO_011(411, R.drawable.dino_pack_011, StickerGroup.DINO, false),
    STICKER_DINO_012(412, R.drawable.dino_pack_012, StickerGroup.DINO, false),
    STICKER_DINO_013(413, R.drawable.dino_pack_013, StickerGroup.DINO, false),
    STICKER_DINO_014(414, R.drawable.dino_pack_014, StickerGroup.DINO, false),
    STICKER_DINO_015(415, R.drawable.dino_pack_015, StickerGroup.DINO, false),
    STICKER_DINO_016(416, R.drawable.dino_pack_016, StickerGroup.DINO, false),
    STICKER_DINO_017(417, R.drawable.dino_pack_017, StickerGroup.DINO, false),
    STICKER_DINO_018(418, R.drawable.dino_pack_018, StickerGroup.DINO, false),
    STICKER_DINO_019(419, R.drawable.dino_pack_019, StickerGroup.DINO, false),
    STICKER_DINO_020(420, R.drawable.dino_pack_020, StickerGroup.DINO, false),
    /** SUMMER  **/
    SUMMER_001(501, R.drawable.summer_pack_002, StickerGroup.SUMMER, false),
    /**
     * In the SUMMER block the number in the constant name does not match the drawable name:
     * SUMMER_001 uses summer_pack_002, and the offset of one holds through SUMMER_020 with
     * summer_pack_021, so renaming a resource needs a check of this pairing.
     */
    SUMMER_002(502, R.drawable.summer_pack_003, StickerGroup.SUMMER, false),
    SUMMER_003(503, R.drawable.summer_pack_004, StickerGroup.SUMMER, false),
    SUMMER_004(504, R.drawable.summer_pack_005, StickerGroup.SUMMER, false),
    SUMMER_005(505, R.drawable.summer_pack_006, StickerGroup.SUMMER, false),
    SUMMER_006(506, R.drawable.summer_pack_007, StickerGroup.SUMMER, false),
    SUMMER_007(507, R.drawable.summer_pack_008, StickerGroup.SUMMER, false),
    SUMMER_008(508, R.drawable.summer_pack_009, StickerGroup.SUMMER, false),
    SUMMER_009(509, R.drawable.summer_pack_010, StickerGroup.SUMMER, false),
    SUMMER_010(510, R.drawable.summer_pack_011, StickerGroup.SUMMER, false),
    SUMMER_011(511, R.drawable.summer_pack_012, StickerGroup.SUMMER, false),
    SUMMER_012(512, R.drawable.summer_pack_013, StickerGroup.SUMMER, false),
    SUMMER_013(513, R.drawable.summer_pack_014, StickerGroup.SUMMER, false),
    SUMMER_014(514, R.drawable.summer_pack_015, StickerGroup.SUMMER, false),
    SUMMER_015(515, R.drawable.summer_pack_016, StickerGroup.SUMMER, false),
    SUMMER_016(516, R.drawable.summer_pack_017, StickerGroup.SUMMER, false),
    SUMMER_017(517, R.drawable.summer_pack_018, StickerGroup.SUMMER, false),
    SUMMER_018(518, R.drawable.summer_pack_019, StickerGroup.SUMMER, false),
    SUMMER_019(519, R.drawable.summer_pack_020, StickerGroup.SUMMER, false),
    SUMMER_020(520, R.drawable.summer_pack_021, StickerGroup.SUMMER, false),
    /** SUMMER 2  **/
    SUMMER_2_001(601, R.drawable.summer_pack_2_002, StickerGroup.SUMMER_2, false),
    /**
     * SUMMER_2 keeps the same offset of one between constant and drawable as SUMMER, with ids from
     * 601 and every entry free.
     */
    SUMMER_2_002(602, R.drawable.summer_pack_2_003, StickerGroup.SUMMER_2, false),
    SUMMER_2_003(603, R.drawable.summer_pack_2_004, StickerGroup.SUMMER_2, false),
    SUMMER_2_004(604, R.drawable.summer_pack_2_005, StickerGroup.SUMMER_2, false),
    SUMMER_2_005(605, R.drawable.summer_pack_2_006, StickerGroup.SUMMER_2, false),
    SUMMER_2_006(606, R.drawable.summer_pack_2_007, StickerGroup.SUMMER_2, false),
    SUMMER_2_007(607, R.drawable.summer_pack_2_008, StickerGroup.SUMMER_2, false),
    SUMMER_2_008(608, R.drawable.summer_pack_2_009, StickerGroup.SUMMER_2, false),
    SUMMER_2_009(609, R.drawable.summer_pack_2_010, StickerGroup.SUMMER_2, false),
    SUMMER_2_010(610, R.drawable.summer_pack_2_011, StickerGroup.SUMMER_2, false),
    SUMMER_2_011(611, R.drawable.summer_pack_2_012, StickerGroup.SUMMER_2, false),
    SUMMER_2_012(612, R.drawable.summer_pack_2_013, StickerGroup.SUMMER_2, false),
    SUMMER_2_013(613, R.drawable.summer_pack_2_014, StickerGroup.SUMMER_2, false),
    SUMMER_2_014(614, R.drawable.summer_pack_2_015, StickerGroup.SUMMER_2, false),
    SUMMER_2_015(615, R.drawable.summer_pack_2_016, StickerGroup.SUMMER_2, false),
    SUMMER_2_016(616, R.drawable.summer_pack_2_017, StickerGroup.SUMMER_2, false),
    SUMMER_2_017(617, R.drawable.summer_pack_2_018, StickerGroup.SUMMER_2, false),
    SUMMER_2_018(618, R.drawable.summer_pack_2_019, StickerGroup.SUMMER_2, false),
    SUMMER_2_019(619, R.drawable.summer_pack_2_020, StickerGroup.SUMMER_2, false),
    SUMMER_2_020(620, R.drawable.summer_pack_2_021, StickerGroup.SUMMER_2, false),
    /** CHAT EXPRESSIONS  **/
    CHAT_EXPRESSION_001(701, R.drawable.chat_expressions_002, StickerGroup.CHAT_EXPRESSION, false),
    /**
     * CHAT_EXPRESSION also pairs constant 001 with drawable 002 and so on, with ids from 701
     * through 720.
     */
    CHAT_EXPRESSION_002(702, R.drawable.chat_expressions_003, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_003(703, R.drawable.chat_expressions_004, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_004(704, R.drawable.chat_expressions_005, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_005(705, R.drawable.chat_expressions_006, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_006(706, R.drawable.chat_expressions_007, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_007(707, R.drawable.chat_expressions_008, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_008(708, R.drawable.chat_expressions_009, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_009(709, R.drawable.chat_expressions_010, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_010(710, R.drawable.chat_expressions_011, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_011(711, R.drawable.chat_expressions_012, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_012(712, R.drawable.chat_expressions_013, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_013(713, R.drawable.chat_expressions_014, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_014(714, R.drawable.chat_expressions_015, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_015(715, R.drawable.chat_expressions_016, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_016(716, R.drawable.chat_expressions_017, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_017(717, R.drawable.chat_expressions_018, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_018(718, R.drawable.chat_expressions_019, StickerGroup.CHAT_EXPRESSION, false),
    CHAT_EXPRESSION_019(719, R.drawable.chat_expressions_020, StickerGroup.CHAT_EXPRESSION, false),
    /**
     * The semicolon after this last constant ends the constant list; fields, constructors and
     * methods may only follow it.
     */
    CHAT_EXPRESSION_020(720, R.drawable.chat_expressions_021, StickerGroup.CHAT_EXPRESSION, false);

    /**
     * Numeric id chosen per entry, grouped by hundreds per block; nothing in this enum looks an
     * entry up by it.
     */
    public final int id;
    /**
     * Resource id from R.raw for GIF entries and R.drawable for all others; it is boxed as
     * Integer, so comparing two of these with == compares references, not values.
     */
    public final Integer resId;
    /**
     * Group this sticker belongs to; every declared constant passes a non-null group, which
     * matchesGroup relies on when it compares by identity.
     */
    public final StickerGroup group;
    /**
     * True for the seven GIF entries only; set by the five-argument constructor there and forced
     * to false by the four-argument one.
     */
    public boolean isGif;
    /**
     * Premium flag taken from the last constructor argument; in the declared constants only
     * POPULAR entries from 104 upward set it to true.
     */
    public final boolean isPremium;

    /**
     * Used only by the GIF constants, where both flags are given; the fields are assigned straight
     * from the arguments with no checks.
     */
    StickerEnum(int id, Integer resId, StickerGroup group, boolean isGif, boolean isPremium) {
        this.id = id;
        this.resId = resId;
        this.group = group;
        this.isGif = isGif;
        this.isPremium = isPremium;
    }

    /**
     * Used by every non-GIF constant; the caller gives only isPremium, and isGif is set to false
     * below so these entries are never treated as animated.
     */
    StickerEnum(int id, Integer resId, StickerGroup group, boolean isPremium) {
        this.id = id;
        this.resId = resId;
        this.group = group;
        this.isPremium = isPremium;
        // isGif has no initializer, so without this assignment it would keep the default false
        // anyway, but the explicit assignment keeps both constructors setting every field.
        isGif = false;
    }

    /**
     * Public form of the group test; for a null se, reading se.group inside matchesGroup throws
     * NullPointerException, while a null cat just returns false since no constant has a null
     * group.
     */
    public static boolean isInGroup(StickerGroup cat, StickerEnum se) {
        return matchesGroup(cat, se);
    }

    /**
     * Maps a constant name, such as one saved earlier via name(), back to its entry; unlike
     * valueOf it returns null instead of throwing when nothing matches.
     */
    public static StickerEnum findByName(String name) {
        // Linear scan over a fresh values() array in declaration order; the comparison is exact
        // and case-sensitive, so "sticker_111" does not find STICKER_111.
        for (StickerEnum se : values())
            if (se.name().equals(name))
                return se;
        // Reached for an unknown name and also for a null name, since se.name().equals(null) is
        // false for every constant; callers must null-check the result.
        return null;
    }

    /**
     * Returns a new list of the stickers in one group, in the order they are declared; for
     * example, asking for StickerGroup.GIF yields the seven GIF entries from id 1 to 7.
     */
    public static List<StickerEnum> getStickersForGroup(StickerGroup cat) {
        // Streaming values() visits constants in declaration order and the filter keeps that
        // order; a group with no entries, or a null cat, yields an empty list rather than null,
        // and Collectors.toList gives no guarantee about whether the list may be modified.
        return Arrays.stream(values())
                .filter(s -> matchesGroup(cat, s))
                .collect(Collectors.toList());
    }

    /**
     * Shared by isInGroup and getStickersForGroup so both apply the same membership rule.
     */
    private static boolean matchesGroup(StickerGroup cat, StickerEnum se) {
            // Identity comparison is enough because StickerGroup values are enum constants, of
            // which only one instance exists each.
            return se.group == cat;
    }
}
