package repository

/** The laser offset controller under the name the control point screens use. */
typealias LaserOffsetRepository = app.offset.laser3.LaserOffsetController
