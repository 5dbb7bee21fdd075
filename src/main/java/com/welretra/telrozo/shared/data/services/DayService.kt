package com.welretra.telrozo.shared.data.services
