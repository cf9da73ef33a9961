package app.status.location

/** What the map tab's buttons ask LocationViewModel.dispatchAction to do. */
sealed class MapAction

/** The change-map-view button: moves to the next map type. */
class AlertDialogAction : MapAction()

/** The extras button: opens the extras dialog. */
class PermissionAction : MapAction()
