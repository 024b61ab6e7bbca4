package com.albetix.phone.home.newui
