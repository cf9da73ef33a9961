package profile.select

/** The profile selection dialog of the datum shift screen. */
typealias SelectProfileDialogNew<PROFILE> = SelectProfileDialogNewZalbeLor<PROFILE, ProfileViewHolder<PROFILE>>
