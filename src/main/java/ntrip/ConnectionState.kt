package ntrip

sealed class ConnectionState {
    object Idle : ConnectionState()

    data class Disconnected(val exception: Exception) : ConnectionState()
}
