/*
 * Holds fixed catalogs of YouTube playlists in nested enums: carousel, charts, moods, activities,
 * artists and genres. Each entry pairs a display title with a playlist id string and a drawable
 * resource. Two data classes carry a single playlist's title, id and thumbnail, and one of them
 * implements Parcelable, so it can be written to and rebuilt from an Android Parcel. The enums
 * have no behavior of their own: callers read their properties or iterate values(), which returns
 * entries in declaration order. Enum constants are process-wide singletons, so every var property
 * here is shared state that all readers see.
 */
package sydato.mp3musicplayer.playmusicapps.youtube

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.annotation.StyleRes

import sydato.mp3musicplayer.playmusicapps.R

/**
 * The class has no members of its own and only namespaces the nested types, which are referenced
 * as YoutubeDataProvider.YoutubePlaylist and so on; creating an instance gives nothing.
 */
class YoutubeDataProvider {

    /**
     * It has the same three fields as YoutubePlaylist but does not implement Parcelable and has no
     * default thumbnail, so every construction must pass all three. As a data class it gets
     * value-based equals, hashCode and copy.
     */
    data class YoutubePlaylistDetail(
            val title: String,
            val playlistId: String,
            val thumbnail: Int
    )

    /**
     * thumbnail defaults to -1 when a caller passes only title and id, and that value is parceled
     * like any other int. Equality compares all three fields, so two instances with the same id
     * but different titles are not equal.
     */
    data class YoutubePlaylist(
            val title: String,
            val playlistId: String,
            val thumbnail: Int = -1): Parcelable {
        /**
         * Reads the fields in the exact order writeToParcel writes them: string, string, int. A
         * Parcel stores no field names, so reordering or adding a field on only one side would
         * shift every later read and give wrong values.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()) {
        }

        /**
         * Any new property must be written here and read at the same position in the Parcel
         * constructor above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeString(playlistId)
            parcel.writeInt(thumbnail)
        }

        /**
         * Zero means the parceled content holds no file descriptors, which matches what is
         * written: only two strings and an int.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android looks up a static field named CREATOR on Parcelable classes. Naming the
         * companion object CREATOR makes Kotlin emit that field, so renaming the object would
         * break unparceling.
         */
        companion object CREATOR : Parcelable.Creator<YoutubePlaylist> {
            /**
             * Delegates to the secondary constructor, so the read order is kept in one place.
             */
            override fun createFromParcel(parcel: Parcel): YoutubePlaylist {
                return YoutubePlaylist(parcel)
            }

            /**
             * Returns an array of nulls of the requested size; callers fill the slots afterwards.
             */
            override fun newArray(size: Int): Array<YoutubePlaylist?> {
                return arrayOfNulls(size)
            }
        }


    }

    /**
     * title and playlistId are val but thumbnail is var. Assigning thumbnail changes the drawable
     * for that constant everywhere in the process for as long as the enum class stays loaded.
     */
    enum class YoutubeCorousal(val title: String, val playlistId: String, @DrawableRes var thumbnail: Int) {
        DAILY_FIND("Daily Find", "PLEBX04z4REEbdSblKys8to2oqceX8waat",
                R.drawable.youtube_carousal_daily_find),

        TRENDING("Trending", "PLw-VjHDlEOgvWPpRBs9FRGgJcKpDimTqf",
                R.drawable.youtube_carousal_trending),

        TOP100("Top 100", "PLx0sYbCqOb8TBPRdmBHs5Iftvv9TPboYG",
                R.drawable.youtube_carousal_top100),

        WORKOUT("Workout", "PLChOO_ZAB22WuyDODJ3kjJiU0oQzWOTyb",
                R.drawable.youtube_carousal_workout),

        RELAX("Relax & ChillOut", "PL4QNnZJr8sRPmuz_d87ygGR6YAYEF-fmw",
                R.drawable.youtube_carousal_relax),

        PARTY("Party", "PLEPQby6_o7m2gMY4JYPWrBmUVqhNt6PKM",
                R.drawable.youtube_carousal_party)
    }

    /**
     * Every property here is var, so unlike the carousel enum, titles and playlist ids can also be
     * reassigned at runtime, and every user of the constant sees the change. Constant names mix
     * letter cases, so name-based lookup must match them exactly: valueOf("billboard") succeeds,
     * while valueOf("Billboard") throws IllegalArgumentException.
     */
    enum class YoutubeChartsEnum(var title: String, var playlistId: String, @DrawableRes var thumbnail: Int) {
        Spotify("Spotify", "PLOHoVaTp8R7d3L_pjuwIa6nRh4tH5nI4x", R.drawable.youtube_charts_spotify),
        iTunes("iTunes", "PLn4GvABOzCQu9fJA_aQD-yamSt5uwkzyc", R.drawable.youtube_charts_itunes),
        billboard("Billboard", "PL-X-RdKBc6bZ3XyVO-y2iLhriyAScc4Ez", R.drawable.youtube_chart_billboard),
        ChannelV("Channel V", "PL3vX977o7dRyvzXT452Zo-rQC3g7wOzqB", R.drawable.youtube_charts_channelv),
        TrapNation("Trap Nation", "PLC1og_v3eb4hrv4wsqG1G5dsNZh9bIscJ", R.drawable.youtube_chart_trapnation),
        BeatPort("Beatport", "PLPSzn4N_UWDnzX8G2yim29k9_mKoZJ3YY", R.drawable.youtube_chart_beatport),
        MnetKpop("Mnet K-pop", "PLjUVzlcpeN4SJ2lulA2Xh9wQaQize4QlS", R.drawable.youtube_chart_mnet),
        HitoChinese("Hito Chinese", "PLsyOSbh5bs15OXJIigNdRgK0za-JXwhz1", R.drawable.youtube_charts_hit),
        BBCUk("BBC UK", "PLx0sYbCqOb8Q_CLZC2BdBSKEEB59BOPUM", R.drawable.youtube_chart_bbc)
    }

    /**
     * Iteration follows this declaration order. Anything that stores an ordinal would resolve to a
     * different mood after entries are reordered or inserted.
     */
    enum class YoutubeMoodEnum(var title: String, var playlistId: String, @DrawableRes var thumbnail: Int) {
        Happy("Happy", "PL5D7fjEEs5ydp6G8liq0-mDAnciYfAtoK", R.drawable.ic_categories_mood_happy),
        Motivational("Motivational", "PLhGO2bt0EkwvRUioaJMLxrMNhU44lRWg8", R.drawable.ic_categories_mood_motiational),
        Moved("Moved", "PL4duD-N02Jf0zQAsOHB34ybyRl-qMh8Zb", R.drawable.ic_categories_mood_moved),
        Sweet("Sweet", "PLyIkkusLBXn6fdw-FlPQhKkG51zKHWfgE", R.drawable.ic_categories_mood_sweet),
        Romantic("Romantic", "PL64G6j8ePNureM8YCKy5nRFyzYf8I2noy", R.drawable.ic_catgegores_mood_romantic),
        Boring("Boring", "PL7UKsvloLnwdNelSP2z1vaRpvdPgsi3E1", R.drawable.ic_categories_mood_boring),
        /**
         * This entry shares its playlistId with Moved, so a lookup by playlistId over values()
         * cannot tell the two apart. A first-match search such as values().first { it.playlistId
         * == id } returns Moved, because Moved is declared earlier.
         */
        HeartBroken("Heart Broken", "PL4duD-N02Jf0zQAsOHB34ybyRl-qMh8Zb", R.drawable.ic_catgegories_heart_broken),
        Sad("Sad", "PL5D7fjEEs5yflZzSZAhxfgQmN6C_6UJ1W", R.drawable.ic_categores_mood_sad),
        MissYou("Miss You", "PLc2JfRN9WS1q6aL1Ufd_olnspQFVisaRz", R.drawable.ic_categories_mood_miss_you),
        Calm("Calm", "PL4QNnZJr8sRNzSeygGocsBK9rVXhwy9W4", R.drawable.ic_categories_mood_calm),
        Refreshed("Refreshed", "PL5axMpwP3aQQ46yXaOnOIzu70Y66kvNrM", R.drawable.ic_categories_mood_refreshed_workout),
        Lonely("Lonely", "PLnWEWwVRChn69iQIA27Qi0sxdEs1wSr7Z", R.drawable.ic_categories_mood_lonely),
        Inspiring("Inspiring", "PLNJz_u7H2GtwUMHKDesATsLNB4hRpNcjr", R.drawable.ic_categories_mood_inspiring_activities_travel),
        /**
         * Uses the same drawable as Motivational, so both entries show the same thumbnail.
         */
        Peaceful("Peaceful", "PLRXSoA6fPCPpBOeYM9DzaixRmHXxwz0Pe", R.drawable.ic_categories_mood_motiational)
    }

    /**
     * Several entries (Workout, Travel, Party, LateNight) reuse drawables whose names belong to
     * the mood categories. Editing those drawables therefore changes the thumbnails in both
     * catalogs.
     */
    enum class YoutubeActivitiesEnum(var title: String, var playlistId: String, @DrawableRes var thumbnail: Int) {
        Workout("Workout", "PLC1og_v3eb4jNFEE9iuFNdLCQmYhZRNvt", R.drawable.ic_categories_mood_refreshed_workout),
        Travel("Travel", "PLPbMT4wSxX8957v3P_YoSHXn7-GeR0gCh", R.drawable.ic_categories_mood_inspiring_activities_travel),
        Morning("Morning", "PLHwn8cKeb1J2TOechY-gogb9DZNwIwzIJ", R.drawable.ic_categories_activities_morning),
        Jogging("Jogging", "PLFqEc99ShGt3r-QKSSA-HxN0IUjeNhYFf", R.drawable.ic_categores_activities_jogging),
        Study("Study", "PLa2a9FJY91_1iH0u_fDfkLYf5gcLNr7Hl", R.drawable.ic_categories_activities_study),
        Party("Party", "PLxc_j9LB6m5vXyGOTbj9kTsvyzI7lYoek", R.drawable.ic_categories_mood_motiational),
        Gaming("Gaming", "PLOCQMJ0V3bkyVohdmZn7S3KyoUher9Ief", R.drawable.ic_categories_activities_gaming),
        Sleep("Sleep", "PL91AB2F72DDE03931", R.drawable.ic_categories_activities_sleep),
        LateNight("Late Night", "PLo3pNg0eiPc_JHZ-1jjCYbup7_rT3CBl8", R.drawable.ic_categories_mood_calm),
        Driving("Driving", "PLstyekcjI396YhVEr0yjIcAx7u6E4_lws", R.drawable.ic_categories_activities_driving),
        Reading("Reading", "PLvfuXbjR1LhlSxXV3YIV3bp23Pa7Kf1Dq", R.drawable.ic_categories_activities_reading)
    }

    /**
     * Every artist entry points at the same drawable, so thumbnails do not tell artists apart. The
     * trailing comma after the last constant is legal Kotlin and needs no semicolon, because no
     * members follow.
     */
    enum class YoutubeArtistEnum(var title: String, var playlistId: String, @DrawableRes var thumbnail: Int) {
        EdSheeran("Ed Sheeran", "PLaq655wqcKDnUvTOizhqwNCiiF_grL1vh", R.drawable.youtube_chart_billboard),
        Eminem("Eminem", "PLC0w3lEHx2SF3NsbnqnLbWBWyF_3g0cjZ", R.drawable.youtube_chart_billboard),
        JustinBeiber("Justin Beiber", "PL7cJWYlMnhfxKAbFqMBItmVmjZGCmxhIp", R.drawable.youtube_chart_billboard),
        BronoMars("Bruno Mars", "PLI6Wzy3GVpd7ePeUKE-E4YhSYvbFYNRXN", R.drawable.youtube_chart_billboard),
        katyPery("katy Perry", "PLwn8mT6-a4yJISJRZ5ZQzpTb8cXggFvFx", R.drawable.youtube_chart_billboard),
        Rihanna("Rihanna", "PLmayP0qOPHaK0E_ubNJwHWn3h3UP5L0Gk", R.drawable.youtube_chart_billboard),
        PushaT("Pusha T", "PLbT9Dzn4BJNWUMP8pa2jBa9O06lCAF2OL", R.drawable.youtube_chart_billboard),
        ShawnMendes("Shawn Mendes", "PLOYP-X0Ialykwe39KAYimj-qKGSuiRiEa", R.drawable.youtube_chart_billboard),
        ArcticMonkeys("Arctic Monkeys", "PLmo4pBukfRoN8SB5RKvfiY9CTl9pI_IFc", R.drawable.youtube_chart_billboard),
        BTS("BTS", "PL6Ri1UOk51t6SCUALmklRE_7hvtyoOZJM", R.drawable.youtube_chart_billboard),
        TheBeatles("The Beatles", "PL3s4G5l5nwI-Dx6H7auG8ILWY3glTPlQy", R.drawable.youtube_chart_billboard),
        Drake("Drake", "PLxP-MeqGc6jBNoKZFuxVMqkOmdLulDOJY", R.drawable.youtube_chart_billboard),
        CHVRCHES("CHVRCHES", "PLrv92Qq6dY9JgNQoGqBe89NGPNIutU2hW", R.drawable.youtube_chart_billboard),
        KanyeWest("Kanye West", "PLXu_cA-xfxWuJ03QYsdijfMVDRWVv0htk", R.drawable.youtube_chart_billboard),
        TaylorSwift("Taylor Swift", "PL1CbxROoA2JiVzg9zu_AkVHZR9S8mHhzh", R.drawable.youtube_chart_billboard),
        KendrickLamar("Kendrick Lamar", "PLIen3IPVo_U276KKbLuFaszTsrv1TEbm3", R.drawable.youtube_chart_billboard),
        BROCKHAMPTON("BROCKHAMPTON", "PL4WnwqKqZL3o6BVEFFxRq5xZqwrHUfwO0", R.drawable.youtube_chart_billboard),
        PostMalone("Post Malone", "PLegvV8yC11jYacAMlRXvasFH0dPuNsIRv", R.drawable.youtube_chart_billboard),
        ArianaGrande("Ariana Grande", "PLFO0esT_hEQSS4vqO1nh5i6TRyIvsMXAN", R.drawable.youtube_chart_billboard),
        Radiohead("Radiohead", "PL67y-alyKlu9_d7kvG0w2sEcqefoa3L_o", R.drawable.youtube_chart_billboard),
        FrankOcean("Frank Ocean", "PLzF2lckq8ay-Sb0uHKXvHqtsHVUGlXieC", R.drawable.youtube_chart_billboard),
        PinkFloyd("Pink Floyd", "PL8CQIFqDrjYUVdJbkHe4--PkWZYBB3NoW", R.drawable.youtube_chart_billboard),
        TheWeeknd("The Weeknd", "PLVt9N9S0CzvgLOB74YgreOLMp3pG4dfzP", R.drawable.youtube_chart_billboard),
        LanaDelRey("Lana Del Rey", "PLLUYFDT7vPkqBZQsTGBpGCjIoePETnOxi", R.drawable.youtube_chart_billboard),
        Beyonce("Beyonce", "PLgXJI_F2zukKbzkBy1iTUsSdEWcWJHIIm", R.drawable.youtube_chart_billboard),
        ArijitSingh("Arijit Singh", "PLl7FgM8EYUapPTRkdVoRX2QJE3BxKYvG9", R.drawable.youtube_chart_billboard),
    }

    /**
     * Pop and Classical reuse two chart drawables, and every other genre points at one shared
     * drawable.
     */
    enum class YoutubeGenresEnum(var title: String, var playlistId: String, @DrawableRes var thumbnail: Int) {
        Pop("Pop", "PLMC9KNkIncKtPzgY-5rmhvj7fax8fdxoj", R.drawable.youtube_charts_spotify),
        Classical("Classical", "PLVXq77mXV53-Np39jM456si2PeTrEm9Mj", R.drawable.youtube_charts_itunes),
        Rock("Rock", "PL3485902CC4FB6C67", R.drawable.youtube_chart_billboard),
        Country("Country", "PL2BN1Zd8U_MsyMeK8r9Vdv1lnQGtoJaSa", R.drawable.youtube_chart_billboard),
        Metal("Metal", "PLhQCJTkrHOwSX8LUnIMgaTq3chP1tiTut", R.drawable.youtube_chart_billboard),
        Soul("Soul", "PLQog_FHUHAFUDDQPOTeAWSHwzFV1Zz5PZ", R.drawable.youtube_chart_billboard),
        EDM("EDM", "PLw-VjHDlEOgs658kAHR_LAaILBXb-s6Q5", R.drawable.youtube_chart_billboard),
        Latin("Latin", "PLcfQmtiAG0X-fmM85dPlql5wfYbmFumzQ", R.drawable.youtube_chart_billboard),
        Dance("Dance", "PLn4zT-06U9FVIiUliPbnm1xMeg7ttlPAw", R.drawable.youtube_chart_billboard),
        Indie("Indie", "PLOvc47UgH6TA0icm2q8KV2QLQWpHfc7lO", R.drawable.youtube_chart_billboard),
        Jazz("Jazz", "PL8F6B0753B2CCA128", R.drawable.youtube_chart_billboard),
        Asian("Asian", "PL0zQrw6ZA60Z6JT4lFH-lAq5AfDnO2-aE", R.drawable.youtube_chart_billboard),
        HeavyMetal("Heavy Metal", "PLfY-m4YMsF-OM1zG80pMguej_Ufm8t0VC", R.drawable.youtube_chart_billboard),
        HipHop("HipHop", "PLuUrokoVSxlfUJuJB_D8j_wsFR4exaEmy", R.drawable.youtube_chart_billboard),
        Gospel("Gospel", "PLi7ihgkEws7T4pgoO2GOKTx5zalJl8p8A", R.drawable.youtube_chart_billboard),
        HardRock("HardRock", "PL0Qxb7Pw1p572yGv_jvE_PpItK6GnPv5K", R.drawable.youtube_chart_billboard),
        House("House", "PL7Vr8XNhXsJAKgFY8jlTUAgiMDByR3oaw", R.drawable.youtube_chart_billboard),
        Meditation("Meditation", "PL988EAD3E24365240", R.drawable.youtube_chart_billboard),
        Trap("Trap", "PLbxcFcIJVTDtiijr6u_adokKWdhESLyGH", R.drawable.youtube_chart_billboard),
    }

    /**
     * Declares the shape of a theme entry: a string resource for the name, a plain string, a style
     * resource and a background drawable. It has no constants, so values() returns an empty array
     * and valueOf throws IllegalArgumentException for any name.
     */
    enum class ThemeEnum(@StringRes var themeName: Int, var themeShredPrefName: String, @StyleRes var style: Int, @DrawableRes var bgDrawable: Int) {

    }
}
